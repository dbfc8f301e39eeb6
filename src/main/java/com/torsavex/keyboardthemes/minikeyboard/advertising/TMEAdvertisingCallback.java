/*
 * Receives ad events forwarded by TMEAdvertising; failure and close events carry no provider name.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

public interface TMEAdvertisingCallback {

	public void oneReady(String name);
	public void onShow(String name);
	public void oneFailed();
	public void oneClosed();

}
