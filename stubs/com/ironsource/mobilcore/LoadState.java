/* Stand-in for the MobileCore SDK (an ad service, not rebuilt): where its start-up load stands. */
package com.ironsource.mobilcore;

enum LoadState {
    WAITING_FOR_CONNECTION,
    LOADING,
    LOADED
}
