package com.alvono.kxy;

import android.os.Looper;

import com.alvono.kxy.global.UrlPath;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on a free port of 127.0.0.1 for each test and points the app's API
 * setting at it.
 */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(0);
        UrlPath.BASE_URL = backend.url();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for up to 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
