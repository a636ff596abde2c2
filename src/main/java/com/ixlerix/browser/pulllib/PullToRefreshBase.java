/*
 * onInterceptTouchEvent watches touches on their way to T through onDrag and takes the gesture
 * over once it counts as a pull; onTouchEvent then follows it, and on release calls the listener,
 * choosing the direction from where the finger ended against where it went down. A refresh stays
 * in progress until the owner calls onRefreshComplete, and until then touches stop here unless
 * scrolling while refreshing is enabled. Subclasses create T and report whether it sits at its
 * start or end.
 */
package com.ixlerix.browser.pulllib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view T: a drag down while T is at its start asks its listener to refresh, a
 * drag up while T is at its end asks it for more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing = false;
    private boolean mScrollingWhileRefreshingEnabled = false;
    /**
     * Set by onDrag once a move qualifies as a pull; cleared on each down and by the release that
     * fires the listener.
     */
    private boolean mBeingDragged = false;
    private float mInitialY;
    /**
     * Distance a finger must move before a drag counts, scaled to the screen by ViewConfiguration.
     */
    private int mTouchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs from this constructor, so a subclass's createRefreshableView is called before the
        // subclass's own fields are set and must work from its arguments only.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * Must be called after each callback; until then mRefreshing stays true and every later touch
     * is swallowed.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            // While refreshing, T scrolls only when that is allowed.
            return !mScrollingWhileRefreshingEnabled;
        }
        // Returning true takes the rest of the gesture from T and sends it to onTouchEvent.
        return onDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, the gesture is swallowed without being tracked.
        if (mRefreshing) {
            return true;
        }
        int action = event.getActionMasked();
        // A cancel ends a pull the same way a release does, so it too fires the listener.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mBeingDragged) {
            mBeingDragged = false;
            if (mOnRefreshListener != null) {
                // mRefreshing is set only when a listener exists; with none, the pull ends and
                // touches keep working.
                mRefreshing = true;
                // Direction comes from the release point: down at y=400 and released at 600 is a
                // pull down, released at 380 a pull up, whichever way the pull began.
                if (event.getY() > mInitialY) {
                    mOnRefreshListener.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener.onPullUpToRefresh(this);
                }
            }
            return true;
        }
        // After interception, moves pass through here and leave mBeingDragged as it is; if T did
        // not take the down, the down and the moves are tracked here.
        onDrag(event);
        return true;
    }

    /**
     * Follows a drag: it becomes a pull once it passes the touch slop toward an end that T has
     * reached.
     */
    private boolean onDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            // Every gesture starts un-dragged and is measured from its own down point.
            mBeingDragged = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mBeingDragged) {
            float dy = event.getY() - mInitialY;
            // Once true it holds for the rest of the gesture. With a slop of 16, a move 20 pixels
            // down while T is at its start is a pull down; 10 pixels is not yet.
            mBeingDragged = (dy > mTouchSlop && isReadyForPullStart()) || (dy < -mTouchSlop && isReadyForPullEnd());
        }
        return mBeingDragged;
    }
}
