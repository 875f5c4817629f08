// Stand-in for SmartRefreshLayout's ClassicsFooter (not served by any registry): only its "no more data"
// text, which the app assigns. This stand-in's SmartRefreshLayout draws no footer.
package com.scwang.smartrefresh.layout.footer;

public class ClassicsFooter {
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";
}
