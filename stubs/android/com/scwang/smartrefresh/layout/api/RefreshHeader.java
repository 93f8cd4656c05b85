// Stand-in for SmartRefreshLayout's (com.scwang) RefreshHeader: the header a RefreshLayout shows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
