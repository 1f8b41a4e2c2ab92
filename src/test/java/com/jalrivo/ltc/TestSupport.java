package com.jalrivo.ltc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrivo.ltc.utils.ConfigManager;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * One backend stand-in for the whole test JVM, with ApiConstants.BASE_URL pointed at it (the property is read
 * once, when ApiConstants is first used, so every test that reaches the network loads this class first).
 */
public final class TestSupport {
    public static final BackendServer BACKEND = startBackend();

    private TestSupport() {
    }

    private static BackendServer startBackend() {
        // On a device java.net.URL opens http through Android's own HttpURLConnection, whose header names match in
        // any case; the JVM's does not, so Aria could not read the length of the stand-in's "Content-length" reply.
        java.net.URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
        try {
            BackendServer server = new BackendServer();
            System.setProperty("ltc.baseUrl", server.start());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Signs the mobile's customer in, as a finished login leaves it; returns the customer id. */
    public static int signIn(String mobile) {
        int id = BACKEND.addCustomer(mobile);
        ConfigManager.putString("userId", String.valueOf(id));
        ConfigManager.putString("mobile_number", mobile);
        return id;
    }
}
