/*
 * Keeps a bitmap mirror of this layout for a second ImageView. After each layout pass, copy()
 * renders the whole view into a fresh ARGB_8888 bitmap, and onDraw() hands that bitmap to the
 * mirror and invalidates it. init() must be called first with the mirror ImageView, because copy()
 * and onDraw() use the canvas and view it sets. After a successful render, the bitmap field and
 * mCopyBmp refer to the same bitmap.
 */
package com.ixlerix.browser;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyWebView2 extends LinearLayout {

	private EditText editText;
	private ImageButton more;
	private ImageView imageView;
	private View view;

	private static final String TAG = "ComboViewActivity";
	public static final String SP_KEY = "vr_key";
	private static final String SP_NAME = "vr_sp";

	private String[] TITLE;

	private List<String> list = new ArrayList<String>();
	private static final String STATE_SELECTED_TAB = "tab";

	private Application app;

	public static final String EXTRA_CURRENT_URL = "url";
	public static final String EXTRA_OPEN_SNAPSHOT = "snapshot_id";
	public static final String EXTRA_COMBO_ARGS = "combo_args";
	Context context;
	public static final String EXTRA_OPEN_ALL = "open_all";
	public static final String EXTRA_INITIAL_VIEW = "initial_view";

	private boolean isDrawing = false;
	private boolean isScrolling = false;
	private ImageView mCopyWebView = null;
	private Bitmap mCopyBmp = null;
	private Canvas mCopyCanvas = null;
	private int mOldWidth = 0;
	private int mOldHeight = 0;
	
	
	public MyWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean isSplit = false;
	
	public void simulateTouch(MotionEvent event) {
		dispatchTouchEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
	@Override
	protected void onLayout(boolean changed, int l, 
			int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-renders after every layout so the mirror follows size and child changes. Any
		// exception inside copy() is swallowed, so layout itself never fails because of the
		// mirror.
		copy();
		}
	
	
	Bitmap bitmap;
	boolean isRendering = false;

	/**
	 * isRendering is held for the whole build, so a nested call returns the current bitmap instead of
	 * starting another one.
	 */
	private Bitmap getBitmapFromView(int w, int h) {
		if (!isRendering) {

			isRendering = true;

			try {

				// Releases the previous render before allocating a new one. If createBitmap then
				// throws, for example for a width or height of 0 before the first layout, the
				// catch swallows it and null is returned.
				if (null != bitmap) {
					bitmap.recycle();
					bitmap = null;
				}

				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(bitmap);
				c.drawColor(Color.TRANSPARENT);
				c.setDrawFilter(new PaintFlagsDrawFilter(0,  
		                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				draw(c);
				isDrawing = false;
			} catch (Exception e) {
			}
			isRendering = false;
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas c) {
		int width = getWidth();
		int height = getHeight();
		// Skips the mirror update while the view has no size, such as before it has been laid out.
		if (0 < width && 0 < height) {

			mCopyCanvas.save();
			mCopyCanvas.translate(-getScrollX(),
					-getScrollY());
			mCopyCanvas.restore();
			mCopyWebView.setImageBitmap(mCopyBmp);
			mCopyWebView.invalidate();
		}
	}
	
	public void copy() {
		try {

			if (null != mCopyBmp) {
				mCopyBmp.recycle();
			}
			isDrawing = true;
			// The render happens here; onDraw() below only publishes the result to the mirror.
			mCopyBmp = getBitmapFromView(getWidth(), getHeight());

			mCopyCanvas.setBitmap(mCopyBmp);

			// Called directly rather than through invalidate(), so the mirror ImageView receives
			// mCopyBmp within this same layout pass.
			onDraw(mCopyCanvas);

			isScrolling = false;
		} catch (Exception e) {
		}
	}

	/**
	 * This must run before copy() or onDraw(), because mCopyCanvas is created and the mirror
	 * viewCopy that shows the copy is set only here.
	 */
	public void init(ImageView viewCopy) {
		
		mCopyWebView = viewCopy;
		mCopyCanvas = new Canvas();
		setDrawingCacheEnabled(true);
	}

	
}
