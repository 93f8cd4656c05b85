/*
 * Extends SwipeRefreshLayout so that pull-down refresh reaches the listener's onRefresh, and
 * detects load-more from raw touch events. dispatchTouchEvent records where the finger went down;
 * on any upward move or release it asks checkLoadMore whether the list child shows its last row.
 * The load-more flag must be switched on with setLoadMore before any load-more call can happen.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.jalrodex.app.shoushenwang.utils.view.MaterialRefreshListener;

/**
 * 下拉刷新 + 上拉加载更多，里面只放一个列表。
 * 加载更多：打开后，列表已经显示到最后一项时手指再往上拖，回调一次onRefreshLoadMore，
 * 直到finishRefreshLoadMore()后才会再次回调。
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean loadingMore;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMaterialRefreshListener(final MaterialRefreshListener listener) {
        this.listener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(MaterialRefreshLayout.this);
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent handles the event first, so scrolling and pull-to-refresh work as usual; the
        // load-more check only watches the events.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && ev.getY() < downY) {
            checkLoadMore();
        }
        return handled;
    }

    private void checkLoadMore() {
        // A load-more does not start while a pull-down refresh is running.
        if (!loadMore || loadingMore || listener == null || isRefreshing()) {
            return;
        }
        // Only the first AbsListView child is checked; the return after it ends the search even
        // when that list is not at its end.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                AbsListView list = (AbsListView) getChildAt(i);
                // An empty list never triggers a load. With 20 items, the last visible position
                // must be 19.
                if (list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(this);
                }
                return;
            }
        }
    }
}
