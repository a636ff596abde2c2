/*
 * Start screen that shows the same pair of buttons in two halves, left and right, each wired the
 * same way by loadChild. The launch button opens ComboViewActivity and closes this screen; the
 * other button opens ContentShellActivity through openWeb. On creation a reminder dialog is shown,
 * unless the user earlier confirmed it with its checkbox ticked. That choice is stored as a
 * boolean in the default shared preferences. onResume forces landscape orientation.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * 首页
 */
public class VrBrowserActivity extends Activity
{
    private static final String TAG = "VrBrowserActivity";

    private Button mLaunchButton;
    private Button mOfficialButton;
    private View mLeft;
    private View mRight;
    
    public static final String URL_JD = "http://item.m.jd.com/product/1296515.html";
    public static final String URL_IXLERIX = "http://www.vr-maker.example";
    public static final String ACTION_URL = "com.thundersoft.comboViewAction_url";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreate start ");
        super.onCreate(savedInstanceState);

        // 初始化UI
        initView();
        // Both halves use the same view ids, so loadChild searches within each parent rather than
        // through the activity.
        loadChild(mLeft);
        loadChild(mRight);

        // 初始化提示对话框
        if (isRemind())
        {
            // Shown only while the stored flag is true, which is the default on first run.
            doRemind();
        }
        Log.i(TAG, "onCreate end");
    }

    private void initView()
    {
        Log.i(TAG, "initView");
        setContentView(R.layout.start);

        mLeft = findViewById(R.id.left);
        mRight = findViewById(R.id.right);
    }

    private void loadChild(View parent)
    {
        Log.i(TAG, "loadChild");
        Button launchButton = (Button) parent.findViewById(R.id.boot);
        launchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Log.i(TAG, "enter three tabFragment");
                Intent intent = new Intent();
                intent.setClass(getApplication(), ComboViewActivity.class);
                startActivity(intent);
                // Finishing here removes the start screen, so Back from ComboViewActivity does not
                // return to it.
                finish();
            }
        });

        Button officialButton = (Button) parent.findViewById(R.id.ixlerix);
        officialButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Log.i(TAG, "login official internet");
                openWeb(URL_IXLERIX);
            }
        });
    }

    @Override
    protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		super.onResume();
	}
    /*
	 * 回退
	 */
    @Override
    public void onBackPressed()
    {
        Log.i(TAG, "onBackPressed");
        // Closes the start screen; super.onBackPressed() then applies the default back handling to
        // the already finishing activity.
        finish();
        super.onBackPressed();
    }

    /**
     * 显示提醒的Dialog
     */
    private void doRemind()
    {
        Log.i(TAG, "doRemind");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.remind_checkbox, null);
        final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.checkbox);
        // Pre-ticked so that, by default, pressing the positive button turns the reminder off for
        // later launches.
        checkbox.setChecked(true);

        builder.setView(layout);
        builder.setTitle(getResources().getString(R.string.remind_title));
        builder.setMessage(getResources().getString(R.string.remind_msg));
        builder.setCancelable(false);// 不能通过返回键取消
        builder.setPositiveButton(getResources().getString(R.string.btn_next), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.i(TAG, "dialog exit");
                // Only the positive button with the box ticked writes false; with the box unticked
                // the reminder shows again on the next start.
                if (checkbox.isChecked()) setRemind(false);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.btn_exit), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.i(TAG, "dialog exit and exit application");
                dialog.dismiss();
                // Exit closes the activity without touching the stored flag, so the reminder comes
                // back next time.
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 是否显示提醒
     */
    private boolean isRemind()
    {
        Log.i(TAG, "isRemind");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to true, so a fresh install always shows the reminder.
        return sp.getBoolean("isRemind", true);
    }

    /**
     * 设置显示提醒
     */
    private void setRemind(boolean isRemind)
    {
        Log.i(TAG, String.format("setRemind isRemind = %s", String.valueOf(isRemind)));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRemind", isRemind);
        // commit() writes synchronously, so the flag is saved before the dialog is dismissed.
        editor.commit();
    }

    // 打开网页
    public void openWeb(String url)
    {
        // url must not be null, since isEmpty() is called on it; an empty string only skips the
        // log line.
        if(!url.isEmpty()) Log.i(TAG, "openWeb official internet url: %s" + url);
        Intent intent = new Intent();
        intent.putExtra("url", "www.vr-maker.example");
        intent.setClass(getApplication(), ContentShellActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings menu item is consumed without any action; other items fall through to
            // the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
