/*
 * Waits for a connectivity broadcast, then unregisters the manager's connectivity receiver, sets
 * its state to loading and restarts its load.
 */
package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlowManager$1 extends BroadcastReceiver {
    final FlowManager flowManager;

    FlowManager$1(FlowManager flowManager) {
        super();
        this.flowManager = flowManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Falls back to the broadcast's context so the manager has one for the checks below.
            if (this.flowManager.context == null) {
                this.flowManager.context = context;
            }

            boolean hasInternet = NetworkUtils.hasInternetConnection(this.flowManager.context);
            if (hasInternet) {
                // Unregistering first keeps later broadcasts from triggering another load.
                this.flowManager.context.unregisterReceiver(this.flowManager.connectivityReceiver);
                this.flowManager.loadState = LoadState.LOADING;
                this.flowManager.load();
            }
        } catch (Exception e) {
            // Failures are reported instead of escaping onReceive.
            ErrorReporter.report(ReportType.REPORT_TYPE_ERROR).setException(e).send();
        }
    }
}
