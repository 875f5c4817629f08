// Stand-in for the okhttputils library's OkHttpUtils (com.zhy, not served by any registry): the entry point
// of the app's requests (sent by RequestCall through one shared OkHttp client).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
