/*
 * Stand-in for the MobileCore SDK (an ad service, not rebuilt): shows the given adapter's rows
 * with an ad row, inflated from the given layout, at each position set by setAdsPositions.
 */
package com.ironsource.mobilcore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;

public class NativeAdsAdapter extends BaseAdapter {
    private final Context context;
    private final BaseAdapter adapter;
    private final int adLayoutId;
    private int[] adsPositions = new int[0];

    NativeAdsAdapter(Context context, BaseAdapter adapter, int adLayoutId) {
        this.context = context;
        this.adapter = adapter;
        this.adLayoutId = adLayoutId;
    }

    public void setAdsPositions(int... positions) {
        adsPositions = positions.clone();
        Arrays.sort(adsPositions);
        notifyDataSetChanged();
    }

    /** The number of ad rows before position, or -1 when position is itself an ad row. */
    private int adsBefore(int position) {
        int ads = 0;
        for (int adPosition : adsPositions) {
            if (adPosition == position) {
                return -1;
            }
            if (adPosition < position) {
                ads++;
            }
        }
        return ads;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        for (int adPosition : adsPositions) {
            if (adPosition <= count) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int ads = adsBefore(position);
        return ads < 0 ? null : adapter.getItem(position - ads);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return adsBefore(position) < 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ads = adsBefore(position);
        if (ads < 0) {
            return LayoutInflater.from(context).inflate(adLayoutId, parent, false);
        }
        return adapter.getView(position - ads, convertView, parent);
    }
}
