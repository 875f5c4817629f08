// Stand-in for the JPush push-service SDK's JPushInterface (only a server-side SDK is served): there is no push
// service here, so it only records and logs what the app asks for.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean initialized;
    private static String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init: push service not available, messages will not arrive");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias(" + sequence + ", " + alias + ") recorded; initialized=" + initialized);
    }
}
