/*
 * A ScrollView that, after its own handling, passes each change of scroll offset to one optional
 * listener together with itself.
 */
package com.ixlerix.browser.game;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every scroll.
 */
public class MyScrollview extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the forwarding.
     */
    private ScrollViewListener scrollViewListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base call comes first, so the view's own scroll handling is done before the listener
        // hears of it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
