/*
 * Supplies PullToRefreshBase with a GridView built from the same layout attributes, and decides
 * from the grid's visible children whether it is at its start or end.
 */
package com.ixlerix.browser.pulllib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A GridView, made from the layout's attributes, inside a pull to refresh container.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // The grid received the container's android:id from attrs; clearing it keeps two views
        // from sharing one id, so findViewById finds the container.
        gridView.setId(View.NO_ID);
        return gridView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        // An empty grid counts as at its start, so pulling works before data has loaded; otherwise
        // the first item must be showing with its top not above the top padding.
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int count = grid.getChildCount();
        // The last adapter item must be visible with its bottom inside the bottom padding; an
        // empty grid also counts as at its end.
        return count == 0 || (grid.getLastVisiblePosition() == grid.getCount() - 1
                && grid.getChildAt(count - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
    }
}
