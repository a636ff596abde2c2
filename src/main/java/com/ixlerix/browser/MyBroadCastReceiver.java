/*
 * Receives the split broadcast and stores its isSplit extra, false when absent, on
 * ContentShellApplication, where HistoryActivity reads it in onCreate.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlerix.browser.split")) {
            boolean isSplit = intent.getBooleanExtra("isSplit", false);
            Log.e("MyBroadCastReceiver", "isSplit"+isSplit);
            // The context must be an Activity, so this works only when the receiver is registered
            // from one; any other context throws ClassCastException.
            Application application = ((Activity) context).getApplication();
            ((ContentShellApplication) application).setIsSplite(isSplit);
        }
    }
}
