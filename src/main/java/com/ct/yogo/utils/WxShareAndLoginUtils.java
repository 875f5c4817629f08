/*
 * Sends WeChat login requests and web-page shares through the WeChat open SDK. getWXAPI creates
 * and registers the API, or shows a toast and returns null when WeChat is not installed, and each
 * public method stops there. A share downloads its thumbnail on a background thread, scales it on
 * the main thread and sends it; if the download or decoding fails, the page is still sent without
 * a thumbnail.
 */
package com.ct.yogo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ct.yogo.callback.HttpCallBackListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信登录与网页分享
 */
public class WxShareAndLoginUtils {
    /**
     * 微信 AppID，与 wxapi 下的 WXEntryActivity / WXPayEntryActivity 所用的相同
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Scene values for WxUrlShare's scene argument; the SDK's scene field picks the destination.
     */
    public static final int WECHAT_FRIEND = SendMessageToWX.Req.WXSceneSession;     //  微信好友
    public static final int WECHAT_MOMENT = SendMessageToWX.Req.WXSceneTimeline;    //  朋友圈
    /**
     * Thumbnail edge in pixels; both sides are forced to 120, so a non-square image is stretched.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * 创建并注册微信 api，未安装微信时提示并返回 null
     */
    private static IWXAPI getWXAPI(Context context) {
        // The third argument turns on the SDK's signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, "您还未安装微信客户端");
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * 微信登录
     */
    public static void WxLogin(Context context) {
        IWXAPI api = getWXAPI(context);
        if (api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile; state comes back unchanged in the
        // login response, so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * 分享网页到微信好友(WECHAT_FRIEND)或朋友圈(WECHAT_MOMENT)，imageUrl 为缩略图
     */
    public static void WxUrlShare(Context context, final String url, final String title, final String description,
                                  String imageUrl, final int scene) {
        final IWXAPI api = getWXAPI(context);
        if (api == null) {
            return;
        }
        // Both callbacks run on the main thread, because getBitmap posts them there.
        getBitmap(imageUrl, new HttpCallBackListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                // true turns on filtering, which smooths the downscaled image.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                send(api, url, title, description, thumb, scene);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed download does not cancel the share; the page goes out without a
                // thumbnail.
                send(api, url, title, description, null, scene);
            }
        });
    }

    private static void send(IWXAPI api, String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix makes each transaction id distinct, so responses can be told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 在后台线程下载图片，结果回到主线程
     */
    private static void getBitmap(final String imageUrl, final HttpCallBackListener listener) {
        // Bound to the main looper, so callbacks reach the main thread whichever thread calls
        // getBitmap.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // Connect and read each time out after 8 seconds, and a timeout ends in
                    // onError.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data that is not an image; throwing here means
                    // onFinish only ever gets a real bitmap.
                    if (bitmap == null) {
                        throw new Exception("图片解码失败: " + imageUrl);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // Disconnects after success or failure; it stays null only if the URL could
                    // not be opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
