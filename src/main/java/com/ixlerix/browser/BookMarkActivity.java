/*
 * Reads every row of the book_mark table into two parallel lists, shows the titles in a list, and
 * on a tap starts ContentShellActivity with the name at the same index as the page to open. The
 * lists are filled once in onCreate, so the rows shown are those present when the screen was
 * created. onResume keeps the screen in landscape.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlerix.browser.temp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签: lists the saved bookmarks; a tap opens one in the browser page.
 */
public class BookMarkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // names and titles are filled in the same loop, so index i of each belongs to one row; the
        // click handler relies on a list position being an index into names.
        final List<String> names = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        // Uses the same database name and version that ContentShellActivity saves to, so both see
        // one book_mark table; an empty table leaves both lists empty and the list blank.
        SQLiteDatabase database = new DbHelper(this, "vr_data", 1).getReadableDatabase();
        Cursor cursor = database.query("book_mark", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
            titles.add(cursor.getString(cursor.getColumnIndex("title")));
        }
        // Only the copied strings are kept, so the cursor and database can be closed before the
        // list is built.
        cursor.close();
        database.close();

        ListView listView = (ListView) findViewById(R.id.bookmark_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(BookMarkActivity.this, ContentShellActivity.class);
                it.putExtra(MyWebView.EXTRA_CURRENT_URL, names.get(position));
                startActivity(it);
            }
        });
    }

    @Override
    protected void onResume() {
        // Asks for landscape only when another orientation is requested, before the base class
        // resumes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
}
