/*
 * Drives the game tab of ComboViewActivity against whatever StandIns.start serves, with a
 * temporary folder for videos. setUp takes the fragment of the pager's second page and waits for
 * the first page of 9 games; the tests then check names and locale, pulls that append the next
 * page or reload the first, requests that must change nothing, a tap, and icon loading.
 */
package com.ixlerix.browser;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.ixlerix.browser.game.GameItem;
import com.ixlerix.browser.game.SmartImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.ixlerix.browser.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentGameTest {

    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    private ComboViewActivity activity;
    private FragmentGame game;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        StandIns.start(videos.getRoot());
        activity = Robolectric.buildActivity(ComboViewActivity.class).setup().get();
        // The tag is the one a FragmentPagerAdapter gives the fragment at index 1, the second
        // page.
        game = (FragmentGame) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        grid = game.mPullRefreshGridView.getRefreshableView();
        // The games load asynchronously, so the count is awaited rather than asserted at once.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 9));
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((GameItem) grid.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    /**
     * Sends a down at x 50 in the middle of the grid, two moves and an up dy pixels away: the
     * first move, half way, lets onInterceptTouchEvent start the pull and the rest go to
     * onTouchEvent. Negative dy drags up and asks for the next page; positive drags down and
     * reloads.
     */
    private void pull(float dy) {
        long now = SystemClock.uptimeMillis();
        float y = grid.getHeight() / 2f;
        // Actions sit as floats in the step table and are cast back to int when each event is
        // built.
        for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y + dy / 2 },
                { MotionEvent.ACTION_MOVE, y + dy }, { MotionEvent.ACTION_UP, y + dy } }) {
            game.mPullRefreshGridView.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], 50, step[1], 0));
        }
    }

    @Test
    public void showsPageOneOfTheServersGames() {
        assertEquals("Space Run", names().get(0));
        assertEquals("Moon Golf", names().get(8));
    }

    @Test
    @Config(qualifiers = "zh")
    public void asksForChineseNamesInAChineseLocale() {
        assertEquals("太空奔跑", names().get(0));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        pull(-200);
        // Page two adds 3 games to page one's 9, so 12 in all, ending with Ice Slide.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 12));
        assertEquals("Ice Slide", names().get(11));
        // The grid must be back at its top for a downward drag to count as a pull down.
        grid.setSelection(0);
        waitFor(() -> grid.getFirstVisiblePosition() == 0);
        pull(200);
        // A pull down replaces the list with page one again instead of appending to it.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 9));
        assertEquals("Space Run", names().get(0));
    }

    @Test
    public void aPagePastTheEndOrABadReplyChangesNothing() throws Exception {
        pull(-200);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 12));
        List<String> before = names();
        // A further pull up asks past the last page, and the 12 games must stay.
        pull(-200);
        String server = activity.getString(R.string.serverip);
        // getJson is also called directly with two other addresses built from the serverip string,
        // one of them pointing at an icon image instead of a list.
        game.getJson(server + "page");
        game.getJson(server.replace("list/", "icons/game1.png"));
        // Waiting on a condition that never holds gives any late reply the whole wait to arrive
        // before the comparison.
        waitFor(() -> false);
        assertEquals(before, names());
    }

    @Test
    public void aTapOpensTheGame() {
        // The third tile, index 2, must start ContentShellActivity with that game's page address
        // in the "url" extra.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentShellActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.vr-maker.example/games/sky-racer", started.getStringExtra("url"));
    }

    @Test
    public void anIconShowsWhenFetchedAndTheFallbackWhenNot() throws Exception {
        SmartImageView icon = (SmartImageView) grid.getChildAt(0).findViewById(R.id.online_iv);
        // A drawable made from a fetched bitmap reports -1 instead of a resource id, so this waits
        // for the icon to replace the loading image.
        assertTrue(waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == -1));
        String server = activity.getString(R.string.serverip);
        icon.setImageUrl(server.replace("list/", "icons/missing.png"), R.drawable.delete, R.drawable.icon_game_loading);
        // The loading image is set inside setImageUrl before the fetch starts, so it can be
        // checked at once; the fetch of a missing icon then falls back to the delete drawable.
        assertEquals(R.drawable.icon_game_loading, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.delete));
    }
}
