/* Stand-in for the MobileCore SDK (an ad service, not rebuilt): error reports go to the log. */
package com.ironsource.mobilcore;

import android.util.Log;

class ErrorReporter {
    private final ReportType type;
    private Exception exception;

    private ErrorReporter(ReportType type) {
        this.type = type;
    }

    static ErrorReporter report(ReportType type) {
        return new ErrorReporter(type);
    }

    ErrorReporter setException(Exception exception) {
        this.exception = exception;
        return this;
    }

    void send() {
        Log.e("mobileCore", type.toString(), exception);
    }
}
