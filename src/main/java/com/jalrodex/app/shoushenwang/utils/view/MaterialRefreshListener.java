package com.jalrodex.app.shoushenwang.utils.view;

import com.jalrodex.app.shoushenwang.utils.MaterialRefreshLayout;

/**
 * Callbacks of MaterialRefreshLayout: pull to refresh, and load more (optional).
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
