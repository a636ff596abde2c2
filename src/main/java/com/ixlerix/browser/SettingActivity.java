/*
 * Shows the browser settings as two identical copies of the setting_content layout, each inside
 * its own MyScrollview. The main copy is always shown; the second is shown only when the
 * application reports split mode. Scroll positions are mirrored between the two scroll views. Each
 * row listener updates the main copy's widget through a field and the mirror's widget through
 * view1, so both copies show the same state. The search engine row opens Search_engine_Activity
 * for a result, and onActivityResult writes the returned name into both copies.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlerix.browser.game.MyScrollview;
import com.ixlerix.browser.temp.DbHelper;

/**
 * 设置页面
 */
public class SettingActivity extends Activity {

	private LinearLayout clearData;
	private LinearLayout Auto_adjust_page;
	private LinearLayout Blocked_Pop_ups;
	private LinearLayout Search_engine;
	private LinearLayout Save_passwords;
	/**
	 * These widget fields are overwritten by each initButtons() call, so after onCreate they refer
	 * to widgets in the main copy, view.
	 */
	private TextView psw_tag;
	private CheckBox checkBox;
	private CheckBox adjustcheckBox;
	private TextView back_tv;
	private TextView engine;
	private LinearLayout copy_settings;
	private LinearLayout clearData1;
	private LinearLayout Auto_adjust_page1;
	private LinearLayout Blocked_Pop_ups1;
	private LinearLayout Search_engine1;
	private LinearLayout Save_passwords1;
	private TextView back_tv1;
	private CheckBox checkBox1;
	private CheckBox adjustcheckBox1;
	private TextView engine1;
	private View view;
	private boolean isSplit;
	private LinearLayout layout;
	private MyScrollview scrollview;
	private MyScrollview scrollview1;
	private View view1;

	/***
	 * 返回点击事件
	 */
	private View.OnClickListener mlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/***
	 * 清理数据监听事件
	 */
	private View.OnClickListener Clearlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing is deleted until the positive button is pressed; Cancel only closes the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SettingActivity.this);
			builder.setTitle("Delete tip");
			builder.setMessage("Clear data?");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DbHelper dbHelper = new DbHelper(
									SettingActivity.this, "vr_data", 1);
							SQLiteDatabase database = dbHelper
									.getWritableDatabase();
							// A null where clause deletes every row, so both tables are emptied
							// but kept.
							database.delete("book_mark", null, null);
							database.delete("history", null, null);
							database.close();
							Toast.makeText(SettingActivity.this,
									"Data cleared", Toast.LENGTH_SHORT).show();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		}
	};

	/***
	 * 点击自适应页面事件
	 */
	private View.OnClickListener adjustpagelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Flips the main checkbox and forces the mirror in view1 to the same value, so the two
			// copies stay equal even if they had drifted apart.
			if (adjustcheckBox.isChecked()) {
				adjustcheckBox.setChecked(false);
				((CheckBox) view1.findViewById(R.id.adjustcheckBox))
						.setChecked(false);
			} else {
				adjustcheckBox.setChecked(true);
				((CheckBox) view1.findViewById(R.id.adjustcheckBox))
						.setChecked(true);
			}
		}
	};

	/***
	 * 点击屏蔽弹窗事件
	 */
	private View.OnClickListener popupslistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				((CheckBox) view1.findViewById(R.id.checkBox)).setChecked(false);
			} else {
				checkBox.setChecked(true);
				((CheckBox) view1.findViewById(R.id.checkBox)).setChecked(true);
			}
		}
	};

	/***
	 * 点击搜索引擎事件
	 */
	private View.OnClickListener enginelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picker is started 500 ms later through a Handler bound to the current thread's
			// looper. Request code 1 is matched in onActivityResult.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent it = new Intent(SettingActivity.this,
							Search_engine_Activity.class);
					startActivityForResult(it, 1);
				}
			}, 500);
		}
	};

	/***
	 * 点击保存密码事件
	 */
	private View.OnClickListener savePswlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The state lives only in the label text: "On" becomes "Off", and any other text, an
			// empty label included, becomes "On".
			if (psw_tag.getText().toString().trim().equals("On")) {
				psw_tag.setText("Off");
				((TextView) view1.findViewById(R.id.psw_tag)).setText("Off");
			} else {
				psw_tag.setText("On");
				((TextView) view1.findViewById(R.id.psw_tag)).setText("On");
			}
		}
	};

	/***
	 * 布局第一次加载运行
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		copy_settings = (LinearLayout) findViewById(R.id.copy_settings);

		// Split mode comes from the application object. When it is false, the mirror copy is still
		// built below but its container is hidden.
		isSplit = ((ContentShellApplication) getApplication()).getIsSplite();
		if (isSplit) {
			copy_settings.setVisibility(View.VISIBLE);
		} else {
			copy_settings.setVisibility(View.GONE);
		}
		back_tv = (TextView) findViewById(R.id.back_tv);
		back_tv1 = (TextView) findViewById(R.id.back_tv1);
		back_tv.setOnClickListener(mlistener);
		back_tv1.setOnClickListener(mlistener);
		layout = (LinearLayout) findViewById(R.id.layout);

		view = getLayoutInflater().inflate(R.layout.setting_content, null);
		scrollview = new MyScrollview(this);
		scrollview.addView(view);
		layout.addView(scrollview);
		
		view1 = getLayoutInflater().inflate(R.layout.setting_content, null);
		scrollview1 = new MyScrollview(this);
		scrollview1.addView(view1);
		copy_settings.addView(scrollview1);
		// Order matters here. initButtons(view) runs last so the shared fields point at the main
		// copy, which the listeners read as the current state. Both copies still receive the same
		// listeners.
		initButtons(view1);
		initButtons(view);
		
		// Each scroll view copies its position to the other so the two copies scroll together.
		scrollview.setScrollViewListener(new MyScrollview.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx,
					int oldy) {
				scrollview1.scrollTo(x, y);
				
			}
		});
		
		scrollview1.setScrollViewListener(new MyScrollview.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx,
					int oldy) {
				scrollview.scrollTo(x, y);
				
			}
		});
		
	}

	/***
	 * 初始化按钮并设置监听事件
	 */
	public void initButtons(View view) {
		clearData = (LinearLayout)view.findViewById(R.id.clearData);
		clearData.setOnClickListener(Clearlistener);
		Search_engine = (LinearLayout)view.findViewById(R.id.Search_engine);
		Search_engine.setOnClickListener(enginelistener);
		Save_passwords = (LinearLayout)view.findViewById(R.id.Save_passwords);
		Save_passwords.setOnClickListener(savePswlistener);
		Blocked_Pop_ups = (LinearLayout)view.findViewById(R.id.Blocked_Pop_ups);
		checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		Blocked_Pop_ups.setOnClickListener(popupslistener);
		Auto_adjust_page = (LinearLayout)view.findViewById(R.id.Auto_adjust_page);
		adjustcheckBox = (CheckBox)view.findViewById(R.id.adjustcheckBox);
		Auto_adjust_page.setOnClickListener(adjustpagelistener);
		psw_tag = (TextView)view.findViewById(R.id.psw_tag);

	}

	/**
	 * 获取搜索引擎标签返回的数据，设定搜索引擎的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request 1 is applied; backing out of the engine picker leaves both
		// labels unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Looked up at each result rather than bound in initButtons, one label in each copy.
			engine = (TextView)view.findViewById(R.id.engine);
			engine1 = (TextView)view1.findViewById(R.id.engine);
			engine.setText(data.getStringExtra("engine"));
			engine1.setText(data.getStringExtra("engine"));
		}
	}
	/**
	 * 野蛮横屏
	 */
	@Override
	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		super.onResume();
	}

}
