// Stand-in for SmartRefreshHeader's (com.scwang) MaterialHeader: the Material spinner header; the
// spinner itself is drawn by the support SwipeRefreshLayout under SmartRefreshLayout.
package com.scwang.smartrefresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader implements RefreshHeader {
    private boolean showBezierWave;

    public MaterialHeader(Context context) {
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        return this;
    }
}
