/*
 * Sends a GET through one shared OkHttp client and delivers the outcome to a ResultCallback on the
 * main thread. A ResultCallback records its type argument when it is constructed, and get uses
 * that type to decide whether to hand over the raw body or parse it with Gson. Network errors,
 * body read errors and parse errors all reach onFailure through the same main-looper Handler.
 */
package com.ct.yogo.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET helper for calls outside our own server (WeChat's OAuth API).
 * The answer arrives on the main thread: as the raw body when T is String, otherwise parsed by Gson.
 */
public class OkHttpUtil {
    /**
     * Shared by every call, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on its own worker threads, so every result is posted through this
     * main-looper handler.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static <T> void get(String url, final ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body into memory, and a read error goes to the
                    // catch below.
                    String body = response.body().string();
                    final T result;
                    // The == test works because canonicalize returns a plain non-array class
                    // unchanged, so ResultCallback<String> gets the body unparsed.
                    if (callback.mType == String.class) {
                        result = (T) body;
                    } else {
                        // For a generic argument such as Map<String, String>, mType is a
                        // ParameterizedType and Gson builds that map; malformed JSON throws and
                        // becomes onFailure.
                        result = gson.fromJson(body, callback.mType);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                } finally {
                    // Runs once the posts are queued, not after they run; result is already fully
                    // built by then.
                    response.close();
                }
            }
        });
    }

    /**
     * Must be subclassed with a concrete type argument, usually as an anonymous class such as new
     * ResultCallback<Foo>() {...}.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // For an anonymous subclass this is ResultCallback<Foo>, a ParameterizedType; a raw
            // subclass gives a plain Class.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                // Without a type argument there is nothing to parse into, so construction fails at
                // once.
                throw new RuntimeException("Missing type parameter.");
            }
            mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }
}
