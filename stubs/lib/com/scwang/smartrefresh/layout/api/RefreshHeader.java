// Stand-in for SmartRefreshLayout's RefreshHeader interface (not served by any registry): a header the
// layout shows above its content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
