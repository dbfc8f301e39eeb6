/*
 * Events an interstitial reports to its owner, each tagged with a provider string.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

public interface TMEInterstitialCallbacks {
	public void onReady(String name);
    public void onShow(String name);
	public void onFailed(String name);
	public void onClosed(String name);

}
