package com.ct.yogo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ct.yogo.backend.Backend;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for the tests and waits for the app's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in, started once in this JVM; HttpUtils.HOST points at it. */
    public static Backend backend() {
        try {
            Backend backend = Backend.start(Integer.getInteger("yogo.backend.port", 0));
            System.setProperty("yogo.host", backend.url());
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
