/*
 * Robolectric tests of SettingActivity, which shows the settings content twice: first under
 * R.id.layout, and second under R.id.copy_settings, which is visible only in split mode. copy()
 * reaches either copy's content, and each test clicks in one copy and checks both. The tests check
 * that clearing data waits for OK, that the toggles and the password row stay in step, that the
 * engine chosen in Search_engine_Activity shows in both copies, and that the two copies scroll
 * together.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The settings content of the first copy (0) or the second (1). */
    private static View copy(Activity activity, int which) {
        // Each copy's parent keeps a ScrollView as its last child, and the settings content is
        // that ScrollView's first child; changing this layout order breaks every test here.
        ViewGroup parent = (ViewGroup) activity.findViewById(which == 0 ? R.id.layout : R.id.copy_settings);
        return ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void clearDataEmptiesHistoryAndBookmarksAfterOk() {
        // One history row and one bookmark row are inserted in the database the activity clears,
        // so the counts before and after are known.
        SQLiteDatabase database = HistoryAndBookmarksTest.database();
        database.execSQL("insert into history(name, title, time) values(?, ?, ?)", new Object[] { "a", "a", "2026-01-02" });
        database.execSQL("insert into book_mark(name, title) values(?, ?)", new Object[] { "b", "b" });
        SettingActivity activity = settings();
        copy(activity, 0).findViewById(R.id.clearData).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, DatabaseUtils.queryNumEntries(database, "book_mark"));
        copy(activity, 1).findViewById(R.id.clearData).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseUtils.queryNumEntries(database, "book_mark"));
        assertEquals(0, DatabaseUtils.queryNumEntries(database, "history"));
        assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void togglesChangeBothCopies() {
        SettingActivity activity = settings();
        // Each pair is {row id, id of its checkbox}; the boxes start unchecked, so one click on a
        // row in copy 1 must check the box in both copies.
        int[][] toggles = { { R.id.Auto_adjust_page, R.id.adjustcheckBox }, { R.id.Blocked_Pop_ups, R.id.checkBox } };
        for (int[] toggle : toggles) {
            copy(activity, 1).findViewById(toggle[0]).performClick();
            assertTrue(((CheckBox) copy(activity, 0).findViewById(toggle[1])).isChecked());
            assertTrue(((CheckBox) copy(activity, 1).findViewById(toggle[1])).isChecked());
        }
        // Save passwords starts On; a click in copy 0 turns both copies Off, and a click in copy 1
        // turns them On again.
        copy(activity, 0).findViewById(R.id.Save_passwords).performClick();
        assertEquals("Off", ((TextView) copy(activity, 0).findViewById(R.id.psw_tag)).getText().toString());
        assertEquals("Off", ((TextView) copy(activity, 1).findViewById(R.id.psw_tag)).getText().toString());
        copy(activity, 1).findViewById(R.id.Save_passwords).performClick();
        assertEquals("On", ((TextView) copy(activity, 0).findViewById(R.id.psw_tag)).getText().toString());
    }

    /**
     * Builds the picker, clicks one row and returns the result it finished with; every row must
     * finish with RESULT_OK.
     */
    private static Intent pick(int row) {
        Search_engine_Activity picker = Robolectric.buildActivity(Search_engine_Activity.class).setup().get();
        TextView engine = (TextView) picker.findViewById(row);
        engine.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        if (row != R.id.Search_engine) {
            // Index 2 of the compound drawables is the right-hand one, expected on every picked
            // row except Search_engine.
            assertNotNull(engine.getCompoundDrawables()[2]);
        }
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void theSearchEnginePickedShowsInBothCopies() {
        SettingActivity activity = settings();
        copy(activity, 0).findViewById(R.id.Search_engine).performClick();
        // The picker is started after a delay, so the looper runs 500 ms ahead before the intent
        // is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Search_engine_Activity.class.getName(), request.getComponent().getClassName());
        // The picker's result is fed back to the settings screen as if the picker had returned it,
        // so "Google" must then show in both copies.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, pick(R.id.google_search_engine));
        assertEquals("Google", ((TextView) copy(activity, 0).findViewById(R.id.engine)).getText().toString());
        assertEquals("Google", ((TextView) copy(activity, 1).findViewById(R.id.engine)).getText().toString());
        // The Search_engine row of the picker returns "Sogou" as its engine.
        assertEquals("Sogou", pick(R.id.Search_engine).getStringExtra("engine"));
    }

    @Test
    public void splitModeShowsASecondCopyThatScrollsWithTheFirst() {
        SettingActivity plain = settings();
        assertEquals(View.GONE, plain.findViewById(R.id.copy_settings).getVisibility());
        ((ContentShellApplication) RuntimeEnvironment.getApplication()).setIsSplite(true);
        SettingActivity activity = settings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.copy_settings).getVisibility());
        ((ScrollView) copy(activity, 0).getParent()).scrollTo(0, 30);
        // Scrolling the first copy to 30 must move the second to 30, and scrolling the second to
        // 10 must move the first to 10.
        assertEquals(30, ((ScrollView) copy(activity, 1).getParent()).getScrollY());
        ((ScrollView) copy(activity, 1).getParent()).scrollTo(0, 10);
        assertEquals(10, ((ScrollView) copy(activity, 0).getParent()).getScrollY());
        activity.findViewById(R.id.back_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
