// Stand-in for the Qiyu customer-service SDK's Unicorn entry point (not served by any registry): there is no
// customer-service backend here, so opening the service tells the user it is unavailable and logs the request.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Unicorn {
    private static final String TAG = "Unicorn";

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity(" + title + ", " + (source == null ? null : source.custom)
                + "): customer service not available");
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
