package com.ixlerix.browser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixlerix.browser.temp.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 浏览页面: shows the "url" extra in the platform WebView, which stands in for the Chromium content
 * shell; each page opened is recorded in history and can be saved as a bookmark.
 */
public class ContentShellActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_shell);
        mWebView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of handing the url to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Callers must put this extra: it is used below without a null check.
        String url = getIntent().getStringExtra(MyWebView.EXTRA_CURRENT_URL);
        // 没有协议的地址按 http 打开
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        mWebView.loadUrl(url);
        ContentValues values = new ContentValues();
        // History is grouped by this value, one group per day.
        values.put("time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Saved right after loadUrl starts, before the page has loaded, so the title is normally
        // still empty and the url is stored as the title.
        save("history", url, values);

        findViewById(R.id.add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the WebView's current url, which can differ from the opened one once links
                // have been followed.
                save("book_mark", mWebView.getUrl(), new ContentValues());
                Toast.makeText(ContentShellActivity.this, "Bookmark saved", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the page at url in table, with the page's title, or the url where the WebView has none.
     */
    private void save(String table, String url, ContentValues values) {
        String title = mWebView.getTitle();
        values.put("name", url);
        values.put("title", TextUtils.isEmpty(title) ? url : title);
        // The database is opened and closed on every save; the name and version must match the
        // readers'.
        SQLiteDatabase database = new DbHelper(this, "vr_data", 1).getWritableDatabase();
        database.insert(table, null, values);
        database.close();
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
}
