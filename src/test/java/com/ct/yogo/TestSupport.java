package com.ct.yogo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in for the tests and waits for the app's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in, started once in this JVM; HttpUtils.HOST points at it. */
    public static Backend backend() {
        try {
            // The port comes from the yogo.backend.port system property, or 0 when it is unset.
            Backend backend = Backend.start(Integer.getInteger("yogo.backend.port", 0));
            System.setProperty("yogo.host", backend.url());
            System.setProperty("yogo.qiniu.host", backend.url() + "/files/");
            System.setProperty("yogo.qiniu.upload", backend.url().substring("http://".length()));
            System.setProperty("yogo.wx.api", backend.url());
            return backend;
        } catch (Exception e) {
            // Any start failure becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the member in as LoginActivity does: the stand-in's /member/login by password, then the app's own
     * UserInfo bookkeeping (the "UserInfo" preferences and the login state).
     */
    public static void login(String telephone, String password) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("telephone", telephone);
            body.addProperty("loginType", "BYPASSWORD");
            body.addProperty("password", password);
            // Uses a new OkHttpClient of its own rather than the app's, so this synchronous call
            // is not counted by waitForAnswers.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(backend().url() + "/member/login")
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute();
            // Expects a JSON body with a data object holding token, qiniuUpToken and member; any
            // other shape throws and is wrapped below.
            JsonObject data = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            JsonObject member = data.getAsJsonObject("member");
            Map<String, Object> map = new HashMap<>();
            map.put("token", data.get("token").getAsString());
            map.put("qiniuUpToken", data.get("qiniuUpToken").getAsString());
            for (String key : new String[]{"userName", "id", "telephone", "sex", "headUrl", "age", "qqId", "points",
                    "membershipGradeId", "createTime", "modifyTime", "expirationTime"}) {
                // Absent or JSON-null fields become empty strings, so each listed key is present
                // in the map.
                map.put(key, member.has(key) && !member.get(key).isJsonNull() ? member.get(key).getAsString() : "");
            }
            // Read from the member's wechatId but stored under the key WechatId.
            map.put("WechatId", member.has("wechatId") ? member.get("wechatId").getAsString() : "");
            map.put("password", password);
            // The grade name is put only when membershipGrade is an object; otherwise the map has
            // no name key.
            if (member.has("membershipGrade") && member.get("membershipGrade").isJsonObject()) {
                map.put("name", member.getAsJsonObject("membershipGrade").get("name").getAsString());
            }
            UserInfo.getInstance().setLoginInfo(map, RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The ten-second deadline is measured on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs whatever the OkHttp callbacks have posted to the main looper; the 10 ms sleep
            // then gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the condition holds runs any work posted alongside the change that
        // made it true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every app request in flight is answered and its answer has run. */
    public static void waitForAnswers() {
        try {
            // Reads the library's private static CLIENT field by reflection; if that field cannot
            // be found, the error surfaces as an IllegalStateException.
            Field client = RequestCall.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            // The dispatcher counts calls that are executing, not calls still queued behind its
            // limits.
            waitUntil(() -> dispatcher.runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
