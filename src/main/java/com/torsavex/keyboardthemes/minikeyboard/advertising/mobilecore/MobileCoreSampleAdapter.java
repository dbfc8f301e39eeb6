/*
 * Adapts a list of strings to a list view, one row per string, with each row built from the
 * request layout.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torsavex.keyboardthemes.minikeyboard.R;

import java.util.ArrayList;

/**
 * Sample adapter that shows each string in its own row with a single TextView.
 */
public class MobileCoreSampleAdapter extends ArrayAdapter<String> {
    private final Context context;
    /**
     * This is the same list that is passed to super, and getView reads its entries by position
     * from it.
     */
    private final ArrayList<String> requests;

    public MobileCoreSampleAdapter(Context context, ArrayList<String> requests) {
        super(context, R.layout.request, requests);
        this.context = context;
        this.requests = requests;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from R.layout.request and fills its request TextView with
        // the string at position.
        View rowView = inflater.inflate(R.layout.request, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.request);

        textView.setText(requests.get(position));

        return rowView;
    }
}
