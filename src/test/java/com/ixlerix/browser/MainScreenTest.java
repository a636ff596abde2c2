/*
 * Robolectric tests of ComboViewActivity, the main screen: the typed address, the online tiles,
 * the local video list, the menu popups, split mode with its mirror image, and the split
 * broadcast. setUp hands each test a fresh temporary folder as the device's video folder, so a
 * test that needs videos creates files there before open(). Each test first builds the activity
 * with open(), since the other helpers read the `activity` field. Results are read through
 * nextStarted, which pops the next started Activity, and through the split flag kept on
 * ContentShellApplication.
 */
package com.ixlerix.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A new empty folder for each test; the video provider is registered over it in setUp, so only
     * files created before open() are listed.
     */
    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    private ComboViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // StandIns.start starts the game server only on its first call in the JVM, but registers a
        // new provider over this test's folder on every call.
        StandIns.start(videos.getRoot());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and pager exist
     * when this returns.
     */
    private ComboViewActivity open() {
        activity = Robolectric.buildActivity(ComboViewActivity.class).setup().get();
        return activity;
    }

    private MyWebView left() {
        // The view under test is the first child of the web_left container; openMenu reads its
        // popup fields.
        return (MyWebView) ((ViewGroup) activity.findViewById(R.id.web_left)).getChildAt(0);
    }

    /**
     * Gives "<short class name> <extra>", e.g. ".ContentShellActivity example.org", or null if
     * nothing more was started; a missing extra prints as "null".
     */
    private String nextStarted(String extra) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // and an earlier one cannot be read twice.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getShortClassName() + " " + started.getStringExtra(extra);
    }

    private View page(int index) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
        // The page fragment is added by a pager transaction that only runs when the looper runs;
        // without idling, the fragment lookup below gives null.
        ShadowLooper.idleMainLooper();
        // "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives each page it
        // adds.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    @Test
    public void typedAddressOpensTheBrowserPageAndBlankOpensNothing() {
        open();
        EditText url = (EditText) activity.findViewById(R.id.url);
        // Spaces alone count as blank: neither the magnify button nor the Go action may start
        // anything.
        url.setText("   ");
        activity.findViewById(R.id.magnify).performClick();
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(nextStarted("url"));
        // The trailing space is expected to be trimmed, so the started URL is "example.org".
        url.setText("example.org ");
        activity.findViewById(R.id.magnify).performClick();
        assertEquals(".ContentShellActivity example.org", nextStarted("url"));
        url.setText("example.net");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(".ContentShellActivity example.net", nextStarted("url"));
    }

    @Test
    public void onlineTileOpensItsSite() {
        open();
        GridView grid = (GridView) page(0).findViewById(R.id.gridView_all);
        // The first page of tiles holds nine entries, with Netflix at position 1.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Netflix", ((TextView) grid.getChildAt(1).findViewById(R.id.online_tv)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(".ContentShellActivity " + activity.getString(R.string.netflix_url), nextStarted("url"));
    }

    @Test
    public void localTabListsOnlySupportedVideosAndOpensThem() throws Exception {
        // Of these five files the test expects three listed, sorted by name (a.MP4, b.webm,
        // d.ogv), with c.mov and notes.txt left out.
        for (String name : new String[] { "b.webm", "a.MP4", "c.mov", "d.ogv", "notes.txt" }) {
            videos.newFile(name);
        }
        open();
        ListView list = (ListView) page(2).findViewById(R.id.local_listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a.MP4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("d.ogv", ((TextView) list.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(".ContentShellActivity file://" + new File(videos.getRoot(), "b.webm").getAbsolutePath(),
                nextStarted("url"));
    }

    @Test
    public void localTabWithoutVideosShowsTheMessage() {
        open();
        // With no videos, the local page's root view is itself the message TextView.
        assertEquals(activity.getString(R.string.no_video_find), ((TextView) page(2)).getText().toString());
    }

    /** Opens the menu and gives the contents of its two popups. */
    private View[] openMenu() {
        // Clicking "more" fills two popups held in private fields of the left view, so they are
        // read by reflection; index 0 is popupWindow, index 1 is popupWindow2.
        activity.findViewById(R.id.more).performClick();
        return new View[] { ((PopupWindow) ReflectionHelpers.getField(left(), "popupWindow")).getContentView(),
                ((PopupWindow) ReflectionHelpers.getField(left(), "popupWindow2")).getContentView() };
    }

    @Test
    public void menuOpensBookmarksHistoryAndSettings() {
        open();
        // Each pair is {popup index, view id}, matched by position with the expected screens
        // below.
        int[][] items = { { 0, R.id.bookmarks }, { 1, R.id.history }, { 0, R.id.setting } };
        String[] screens = { ".BookMarkActivity", ".HistoryActivity", ".SettingActivity" };
        for (int i = 0; i < items.length; i++) {
            // The menu is opened again on every pass, since a click may close it.
            openMenu()[items[i][0]].findViewById(items[i][1]).performClick();
            // Running the looper 500 ms ahead lets a start posted with a delay of up to that long
            // happen before the check.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // These screens get no "url" extra, so the expected text ends in " null".
            assertEquals(screens[i] + " null", nextStarted("url"));
        }
    }

    @Test
    public void splitToggledInOnePopupFollowsInTheOther() {
        open();
        ContentShellApplication app = (ContentShellApplication) activity.getApplication();
        View mirror = activity.findViewById(R.id.mirror);
        TextView tab = (TextView) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // Outside split mode the first tab shows a left drawable; in split mode it is expected to
        // have none.
        assertNotNull(tab.getCompoundDrawables()[0]);
        View[] menu = openMenu();
        // Checking the box in popup 0 must set the application flag and also check popup 1's box.
        menu[0].findViewById(R.id.checkbox).performClick();
        assertTrue(app.getIsSplite());
        assertNull(tab.getCompoundDrawables()[0]);
        assertTrue(((CheckBox) menu[1].findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.VISIBLE, mirror.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divider).getVisibility());

        menu = openMenu();
        assertTrue(((CheckBox) menu[0].findViewById(R.id.checkbox)).isChecked());
        // This time the split row of popup 1 is clicked, not its checkbox, and the switch runs
        // after a delay, hence the 500 ms idle.
        menu[1].findViewById(R.id.split_screen).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(app.getIsSplite());
        assertFalse(((CheckBox) menu[0].findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.GONE, mirror.getVisibility());
        assertNotNull(tab.getCompoundDrawables()[0]);
    }

    @Test
    public void mirrorShowsTheLeftHalfAndPassesTouchesOn() {
        ContentShellApplication app = (ContentShellApplication) RuntimeEnvironment.getApplication();
        // The flag is set before open() so the activity starts in split mode.
        app.setIsSplite(true);
        open();
        View mirror = activity.findViewById(R.id.mirror);
        assertEquals(View.VISIBLE, mirror.getVisibility());
        ((EditText) activity.findViewById(R.id.url)).setText("example.com");
        BitmapDrawable image = (BitmapDrawable) ((ImageView) mirror).getDrawable();
        // The mirror holds a bitmap the same size as the left view.
        assertEquals(left().getWidth(), image.getBitmap().getWidth());
        assertEquals(left().getHeight(), image.getBitmap().getHeight());

        View magnify = activity.findViewById(R.id.magnify);
        // Centre of the magnify button in the coordinates of its parent's parent: its own left
        // plus its parent's left plus half its width, and likewise for y.
        float x = magnify.getLeft() + ((View) magnify.getParent()).getLeft() + magnify.getWidth() / 2f;
        float y = magnify.getTop() + ((View) magnify.getParent()).getTop() + magnify.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up land 50 ms apart at the same point; the mirror is expected to forward them
        // so the button under that point is clicked and the typed address opens.
        mirror.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mirror.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(".ContentShellActivity example.com", nextStarted("url"));
    }

    @Test
    public void secondLayoutShowsItsCopyInTheMirrorItIsGiven() {
        // The second layout is built directly, with no attributes, and given its own ImageView as
        // the mirror.
        MyWebView2 layout = new MyWebView2(RuntimeEnvironment.getApplication(), null);
        ImageView mirror = new ImageView(layout.getContext());
        layout.init(mirror);
        // Laid out from (0,0) to (40,30), the view is 40 by 30, and the copy in the mirror must
        // match that size.
        layout.layout(0, 0, 40, 30);
        Bitmap copy = ((BitmapDrawable) mirror.getDrawable()).getBitmap();
        assertEquals(40, copy.getWidth());
        assertEquals(30, copy.getHeight());
        // A framework draw goes through the same onDraw.
        layout.draw(new Canvas(copy));
    }

    @Test
    public void splitBroadcastSetsTheFlag() {
        open();
        // The split broadcast carries isSplit=true.
        Intent split = new Intent("com.ixlerix.browser.split").putExtra("isSplit", true);
        // Robolectric hands a registered receiver its ContextImpl; Android hands it the Activity
        // that registered it, so the registered receiver is given the broadcast as Android does.
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            // Only the action is matched, which is all the filter of this broadcast needs.
            if (wrapper.intentFilter.matchAction(split.getAction())) {
                wrapper.broadcastReceiver.onReceive(activity, split);
            }
        }
        assertTrue(((ContentShellApplication) activity.getApplication()).getIsSplite());
    }
}
