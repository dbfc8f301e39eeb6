/*
 * Logs each callback event as a string in events, in arrival order, then forwards the same call to
 * next; with a null next it only records.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

import java.util.ArrayList;
import java.util.List;

/** Records the events TMEAdvertising reports and hands them on to the app's callback, if any. */
public class RecordingCallback implements TMEAdvertisingCallback {
    /**
     * Entries read "ready:<name>", "show:<name>", "failed" or "closed"; tests compare the whole
     * list, so both order and duplicates matter.
     */
    public final List<String> events = new ArrayList<String>();
    private final TMEAdvertisingCallback next;

    public RecordingCallback(TMEAdvertisingCallback next) {
        this.next = next;
    }

    @Override
    public void oneReady(String name) {
        events.add("ready:" + name);
        if (next != null) next.oneReady(name);
    }

    @Override
    public void onShow(String name) {
        events.add("show:" + name);
        if (next != null) next.onShow(name);
    }

    @Override
    public void oneFailed() {
        events.add("failed");
        if (next != null) next.oneFailed();
    }

    @Override
    public void oneClosed() {
        events.add("closed");
        if (next != null) next.oneClosed();
    }
}
