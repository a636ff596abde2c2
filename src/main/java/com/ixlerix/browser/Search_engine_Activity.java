/*
 * Lets the user pick one of five search engines from a list of labelled rows, marks the picked row
 * with a check drawable, and returns the choice to the caller. onCreate binds the rows and gives
 * them all one shared click listener. That listener records the engine name, moves the drawable,
 * then immediately finishes with RESULT_OK and the name in an "engine" extra. onResume forces
 * landscape orientation each time the screen comes back to the front.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/*
 *  搜索引擎设定
 *  
 */

public class Search_engine_Activity extends Activity{

	private TextView Search_engine;
	private TextView baidu_search_engine;
	private TextView sogou_search_engine;
	private TextView shenma_search_engine;
	private TextView sll_search_engine;
	private TextView google_search_engine;
	/**
	 * Check mark shown at the right of the selected row; the one instance is moved between rows
	 * rather than drawn on several.
	 */
	private Drawable drawable;
	
	/***
	 * 布局第一加载运行
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_engine_);
		Search_engine=(TextView)findViewById(R.id.Search_engine);
		baidu_search_engine=(TextView)findViewById(R.id.baidu_search_engine);
		sogou_search_engine=(TextView)findViewById(R.id.sogou_search_engine);
		shenma_search_engine=(TextView)findViewById(R.id.shenma_search_engine);
		google_search_engine=(TextView)findViewById(R.id.google_search_engine);
		sll_search_engine=(TextView)findViewById(R.id.sll_search_engine);
		drawable=getResources().getDrawable(R.drawable.allview_refresh_succeed);
		// Bounds are needed because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, draws the drawable at its current bounds, which
		// start empty.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Search_engine.setOnClickListener(mListener);
		baidu_search_engine.setOnClickListener(mListener);
		sogou_search_engine.setOnClickListener(mListener);
		shenma_search_engine.setOnClickListener(mListener);
		sll_search_engine.setOnClickListener(mListener);
		google_search_engine.setOnClickListener(mListener);
	}
    /**
     * Value sent back to the caller. It starts as "Sogou" and keeps a pick only for the life of
     * this activity instance.
     */
    private String engine="Sogou";
    /***
     * 点击监听事件
     */
	private View.OnClickListener mListener=new View.OnClickListener() {
		
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The header row changes nothing, but control still reaches the result code below.
			// Because every click finishes the activity, tapping the header returns "Sogou".
			case R.id.Search_engine:
				break;
			// Each engine case sets its name and clears the drawable from the other four rows, so
			// exactly one row shows the mark.
			case R.id.baidu_search_engine:
				engine="Baidu";
				baidu_search_engine.setCompoundDrawables(null, null, drawable, null);
				sogou_search_engine.setCompoundDrawables(null, null, null, null);
				shenma_search_engine.setCompoundDrawables(null, null, null, null);
				google_search_engine.setCompoundDrawables(null, null, null, null);
				sll_search_engine.setCompoundDrawables(null, null, null, null);
				break;
			case R.id.sogou_search_engine:
				engine="Sogou";
				baidu_search_engine.setCompoundDrawables(null, null, null, null);
				sogou_search_engine.setCompoundDrawables(null, null, drawable, null);
				shenma_search_engine.setCompoundDrawables(null, null, null, null);
				google_search_engine.setCompoundDrawables(null, null, null, null);
				sll_search_engine.setCompoundDrawables(null, null, null, null);
				break;
			case R.id.shenma_search_engine:
				engine="Shenma";
				baidu_search_engine.setCompoundDrawables(null, null, null, null);
				sogou_search_engine.setCompoundDrawables(null, null, null, null);
				shenma_search_engine.setCompoundDrawables(null, null, drawable, null);
				google_search_engine.setCompoundDrawables(null, null, null, null);
				sll_search_engine.setCompoundDrawables(null, null, null, null);
				break;
			case R.id.google_search_engine:
				engine="Google";
				baidu_search_engine.setCompoundDrawables(null, null, null, null);
				sogou_search_engine.setCompoundDrawables(null, null, null, null);
				shenma_search_engine.setCompoundDrawables(null, null, null, null);
				google_search_engine.setCompoundDrawables(null, null, drawable, null);
				sll_search_engine.setCompoundDrawables(null, null, null, null);
				break;
			case R.id.sll_search_engine:
				engine="360";
				baidu_search_engine.setCompoundDrawables(null, null, null, null);
				sogou_search_engine.setCompoundDrawables(null, null, null, null);
				shenma_search_engine.setCompoundDrawables(null, null, null, null);
				google_search_engine.setCompoundDrawables(null, null, null, null);
				sll_search_engine.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			// Every click, the header included, ends with RESULT_OK and finish(). SettingActivity
			// reads the "engine" extra under request code 1.
			Intent it = new Intent();
			it.putExtra("engine", engine);
			Log.e("Search_engine_Activity", "engine");
			setResult(RESULT_OK,it);
			finish();
		}
	};
	
	
	/**
	 * 野蛮横屏
	 */
	@Override
	protected void onResume() {
		// Checked first so an activity that is already landscape is not asked to change again.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		super.onResume();
	}
}
