// Stand-in for the Radaee PDF SDK (com.radaee.util.RadaeePluginCallback), which no registry serves.
// The SDK forwards these reader events to a plugin host (such as a Cordova plugin) listening on it;
// this app registers none, so the events reach no one. Only the members the reader calls.
package com.radaee.util;

import com.radaee.pdf.Page;

public class RadaeePluginCallback {

    private static RadaeePluginCallback instance;

    public static synchronized RadaeePluginCallback getInstance() {
        if (instance == null) {
            instance = new RadaeePluginCallback();
        }
        return instance;
    }

    public void willShowReader() {
    }

    public void didShowReader() {
    }

    public void willCloseReader() {
    }

    public void onAnnotTapped(Page.Annotation annot) {
    }

    public void onBlankTapped(int pageno) {
    }

    public void onDoubleTapped(int pageno, float x, float y) {
    }

    public void onLongPressed(int pageno, float x, float y) {
    }
}
