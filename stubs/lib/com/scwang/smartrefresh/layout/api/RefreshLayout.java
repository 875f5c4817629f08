// Stand-in for SmartRefreshLayout's RefreshLayout interface (not served by any registry): what the refresh
// and load-more listeners are handed. The app calls nothing on it; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
