package com.ixlerix.browser.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL off the UI thread.
 */
public class SmartImageView extends ImageView {

    private String url;

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows loadingResource, then the image at url, or fallbackResource when it cannot be fetched
     * or decoded. A result for a url that is no longer this view's is dropped.
     */
    public void setImageUrl(final String url, final int fallbackResource, int loadingResource) {
        // Recorded before the fetch starts, so a later call replaces this url and the check in the
        // posted Runnable drops this call's result.
        this.url = url;
        setImageResource(loadingResource);
        // Every call starts its own thread, because network reads are not allowed on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream is = new URL(url).openStream();
                    try {
                        // decodeStream gives null for data that is not an image; that null, like a
                        // failed fetch, shows fallbackResource.
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                // post runs the Runnable on the UI thread, where the image may be changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: setImageUrl(a) then setImageUrl(b); if a finishes last, its
                        // result is dropped and b's image stays.
                        if (!url.equals(SmartImageView.this.url)) {
                            return;
                        }
                        if (result != null) {
                            setImageBitmap(result);
                        } else {
                            setImageResource(fallbackResource);
                        }
                    }
                });
            }
        }.start();
    }
}
