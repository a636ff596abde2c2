/*
 * Checks history and bookmarks through the activities and the vr_data database. history() seeds
 * one old row, opens two pages in ContentShellActivity so each adds a history row for today, and
 * then builds HistoryActivity; the tests read its rows, delete one or all, turn on split mode, and
 * save and open a bookmark.
 */
package com.ixlerix.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlerix.browser.temp.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndBookmarksTest {

    /**
     * Same pattern and locale ContentShellActivity uses for time, so today's caption matches the
     * stored day.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    static SQLiteDatabase database() {
        // Same database name and version as the app, so the test reads and changes the app's own
        // rows.
        return new DbHelper(RuntimeEnvironment.getApplication(), "vr_data", 1).getWritableDatabase();
    }

    private static ContentShellActivity browse(String url) {
        return Robolectric.buildActivity(ContentShellActivity.class,
                new Intent().putExtra(MyWebView.EXTRA_CURRENT_URL, url)).setup().get();
    }

    private HistoryActivity history() {
        // Inserted directly because ContentShellActivity records only today's date; its title
        // equals its address, as the app stores it when a page has no title.
        database().execSQL("insert into history(name, title, time) values(?, ?, ?)",
                new Object[] { "http://old.example", "http://old.example", "2026-01-02" });
        browse("a.example");
        browse("file:///videos/b.mp4");
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    /**
     * Builds the row's view fresh through the adapter; a row that is itself a TextView is read
     * directly, otherwise its url_tv child.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.url_tv))).getText().toString();
    }

    @Test
    public void pagesShownAreListedByDay() {
        ListView list = (ListView) history().findViewById(R.id.categoryList);
        // Two days with one and two entries give 1+1 + 1+2 = 5 rows, each caption before its
        // entries and the older day first.
        assertEquals(5, list.getAdapter().getCount());
        String[] rows = { "2026-01-02", "http://old.example", today, "http://a.example", "file:///videos/b.mp4" };
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(list, i));
        }
    }

    @Test
    public void deletingAnEntryRemovesItFromTheListAndTheDatabase() {
        ListView list = (ListView) history().findViewById(R.id.categoryList);
        list.getAdapter().getView(3, null, list).findViewById(R.id.delete_history).performClick();
        // One row fewer, so b.mp4 moves up to position 3, and the database keeps the old row and
        // b.mp4.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("file:///videos/b.mp4", row(list, 3));
        assertEquals(2, DatabaseUtils.queryNumEntries(database(), "history"));
    }

    @Test
    public void deleteAllAsksFirst() {
        HistoryActivity activity = history();
        // Declining the first dialog must leave all 3 rows in place.
        activity.findViewById(R.id.delete_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so it is idled before each
        // count.
        ShadowLooper.idleMainLooper();
        assertEquals(3, DatabaseUtils.queryNumEntries(database(), "history"));
        activity.findViewById(R.id.delete_all1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), "history"));
        // Once everything is deleted both lists lose their adapter instead of showing an empty
        // one.
        assertNull(((ListView) activity.findViewById(R.id.categoryList)).getAdapter());
        assertNull(((ListView) activity.findViewById(R.id.categoryList1)).getAdapter());
    }

    @Test
    public void splitModeShowsTheSecondList() {
        ((ContentShellApplication) RuntimeEnvironment.getApplication()).setIsSplite(true);
        HistoryActivity activity = history();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_copy).getVisibility());
        // The second list repeats the first one's 5 rows.
        assertEquals(5, ((ListView) activity.findViewById(R.id.categoryList1)).getAdapter().getCount());
        activity.findViewById(R.id.back_tv1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedBookmarkIsListedAndOpens() {
        browse("c.example").findViewById(R.id.add_bookmark).performClick();
        BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        assertEquals("http://c.example", list.getAdapter().getItem(0));
        // performItemClick reaches the item click listener, which starts ContentShellActivity with
        // the bookmark's name.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentShellActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://c.example", started.getStringExtra("url"));
        activity.findViewById(R.id.back_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
