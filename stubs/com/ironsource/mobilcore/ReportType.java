/* Stand-in for the MobileCore SDK (an ad service, not rebuilt): kinds of error report. */
package com.ironsource.mobilcore;

enum ReportType {
    REPORT_TYPE_ERROR
}
