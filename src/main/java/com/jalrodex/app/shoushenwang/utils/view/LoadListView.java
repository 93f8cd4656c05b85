/*
 * Records the scroll position in onScroll and acts on it in onScrollStateChanged. When scrolling
 * stops with the last row on screen and no request is pending, it sets isLoading and calls onLoad
 * once. A listener must be set through setInterface, and loadComplete must follow each load before
 * another request can happen.
 */
package com.jalrodex.app.shoushenwang.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its listener for more rows once it comes to rest on its last row.
 * loadComplete() allows the next request.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private IloadListener iloadListener;
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;

    public interface IloadListener {
        void onLoad();
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so a later setOnScrollListener from outside would replace it and stop
        // the load requests.
        setOnScrollListener(this);
    }

    public void setInterface(IloadListener iloadListener) {
        this.iloadListener = iloadListener;
    }

    public void loadComplete() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem is one past the last visible index, so equality means the last row is
        // showing; for example first 15 plus 5 visible gives 20, which equals a total of 20.
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0 && lastVisibleItem == totalItemCount
                && !isLoading && iloadListener != null) {
            isLoading = true;
            iloadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
