/*
 * setViewPager builds one equal-width text tab per page of the pager's adapter, each selecting its
 * page when tapped, then marks the current page. It makes itself the pager's page change listener
 * and passes each event on to the listener given to setOnPageChangeListener, so outside code must
 * register here rather than on the pager. hideIcon switches every tab's left drawable between the
 * tab icon and none.
 */
package com.ixlerix.browser.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlerix.browser.R;

/**
 * A row of tabs, one per page title of a ViewPager; a tap selects its page and the current page's
 * tab is marked.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // Replaces any listener already on the pager, which keeps only one; outside code gets the
        // events through mListener instead.
        view.setOnPageChangeListener(this);
        PagerAdapter adapter = view.getAdapter();
        // Tabs are made from the adapter's count at this moment and added after any children
        // already present, so this should run once, after the adapter is set.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy gives each click handler its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        hideIcon(false);
        // Marks the pager's current page at once, because the pager reports only later changes;
        // this also reaches mListener if it is already set.
        onPageSelected(view.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Hides the tabs' icons while hide is true, so that the titles fit a half screen.
     */
    public void hideIcon(boolean hide) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(hide ? 0 : R.drawable.tab_icon, 0, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected state and dark gray background go only to the tab at position; every other
        // tab is cleared.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? Color.DKGRAY : Color.TRANSPARENT);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
