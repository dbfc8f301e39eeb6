/*
 * Stand-in for the MobileCore SDK (an ad service, not rebuilt): its start-up. It loads at once
 * when there is a connection; otherwise FlowManager$1 waits for the connectivity broadcast and
 * then calls load(). Once loaded, each ad unit asked for is reported ready. It declares no
 * anonymous class, whose FlowManager$1.class would clash with the receiver of that name.
 */
package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.LinkedHashMap;
import java.util.Map;

class FlowManager {
    Context context;
    BroadcastReceiver connectivityReceiver;
    LoadState loadState;
    private final Map<MobileCore.AD_UNITS, MobileCore.AD_UNIT_TRIGGER> requested = new LinkedHashMap<MobileCore.AD_UNITS, MobileCore.AD_UNIT_TRIGGER>();

    FlowManager(Context context) {
        this.context = context;
        if (NetworkUtils.hasInternetConnection(context)) {
            loadState = LoadState.LOADING;
            load();
        } else {
            loadState = LoadState.WAITING_FOR_CONNECTION;
            connectivityReceiver = new FlowManager$1(this);
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    void load() {
        loadState = LoadState.LOADED;
        for (Map.Entry<MobileCore.AD_UNITS, MobileCore.AD_UNIT_TRIGGER> request : requested.entrySet()) {
            MobileCore.report(request.getKey(), AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, request.getValue());
        }
    }

    void loadAdUnit(MobileCore.AD_UNITS adUnit, MobileCore.AD_UNIT_TRIGGER trigger) {
        requested.put(adUnit, trigger);
        if (loadState == LoadState.LOADED) {
            MobileCore.report(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
        }
    }
}
