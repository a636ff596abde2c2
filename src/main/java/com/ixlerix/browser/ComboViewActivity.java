/*
 * Builds the main screen: a MyWebView is made with the layout's mirror ImageView and divider view
 * and added to the left container, and a receiver for the "com.ixlerix.browser.split" action is
 * registered from onCreate until onDestroy. copy forwards to the web view, and onResume keeps the
 * screen in landscape.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 主界面: MyWebView in the left half, a divider and the mirror of the left half on the right.
 */
public class ComboViewActivity extends Activity {

    private MyWebView mWebView;
    /**
     * Made with the activity, so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private MyBroadCastReceiver mReceiver = new MyBroadCastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_view);
        mWebView = new MyWebView(this, (ImageView) findViewById(R.id.mirror), findViewById(R.id.divider));
        ((ViewGroup) findViewById(R.id.web_left)).addView(mWebView);
        // The exported flag lets broadcasts from outside the app reach this receiver.
        registerReceiver(mReceiver, new IntentFilter("com.ixlerix.browser.split"), Context.RECEIVER_EXPORTED);
    }

    public void copy() {
        mWebView.copy();
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would leak the receiver with the
        // activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
