package com.ixlerix.browser;

import android.app.Application;

/**
 * The app's Application: holds the split-screen flag that every screen reads.
 */
public class ContentShellApplication extends Application {

    /**
     * Held only in memory: it starts false each time the process starts.
     */
    private boolean isSplite = false;

    public boolean getIsSplite() {
        return isSplite;
    }

    public void setIsSplite(boolean isSplite) {
        this.isSplite = isSplite;
    }
}
