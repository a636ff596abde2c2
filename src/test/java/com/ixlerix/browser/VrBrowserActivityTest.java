/*
 * Robolectric tests of VrBrowserActivity, the first screen. On launch it shows a reminder dialog
 * whose checkbox starts checked. Next with the box checked stores isRemind=false in the default
 * shared preferences, and later launches then show no dialog; Next with the box unchecked keeps
 * the reminder, and Exit finishes the activity. The other tests follow the boot button to
 * ComboViewActivity and its three tabs, and the site button to ContentShellActivity.
 */
package com.ixlerix.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VrBrowserActivityTest {

    private VrBrowserActivity launch() {
        return Robolectric.buildActivity(VrBrowserActivity.class).setup().get();
    }

    private static AlertDialog reminder() {
        // ShadowAlertDialog keeps the latest dialog even after it is dismissed, so only a dialog
        // that is still showing counts as the reminder.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void nextWithTheBoxCheckedStopsTheReminder() {
        launch();
        AlertDialog dialog = reminder();
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("isRemind", true));
        // Clears the dialog seen at the first launch, so a null here means the second launch
        // showed none.
        ShadowAlertDialog.reset();
        launch();
        assertNull(reminder());
    }

    @Test
    public void nextWithTheBoxUncheckedAndExitKeepTheReminder() {
        launch();
        AlertDialog dialog = reminder();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        VrBrowserActivity activity = launch();
        // The negative button is Exit: it finishes the activity and leaves the preference as it
        // was.
        reminder().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isRemind", true));
    }

    @Test
    public void bootOpensTheMainScreenWithItsTabs() {
        VrBrowserActivity activity = launch();
        // The boot button sits inside the right-hand half; it starts the main screen and finishes
        // this one.
        activity.findViewById(R.id.right).findViewById(R.id.boot).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComboViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The main screen is built with the intent that was started, so it receives the same
        // extras.
        ComboViewActivity main = Robolectric.buildActivity(ComboViewActivity.class, started).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Online", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Game", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Local", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Clicking the third tab must move the pager to item 2 and mark that tab as selected.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void officialSiteOpensInTheBrowserPage() {
        VrBrowserActivity activity = launch();
        // The site button sits inside the left-hand half.
        activity.findViewById(R.id.left).findViewById(R.id.ixlerix).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ContentShellActivity page = Robolectric.buildActivity(ContentShellActivity.class, started).setup().get();
        // The shadow WebView records the last URL loaded.
        assertEquals("http://www.vr-maker.example",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
