package com.example.stk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * The tests' one helper: the stand-in server on a loopback port that the app is pointed at, and
 * a wait for the app's requests.
 */
public class StandIn {
    static StandInServer server;
    static int port;
    static final AtomicInteger pending = new AtomicInteger();

    /** Starts the stand-in (on the same port again after down()) and counts the app's requests. */
    public static StandInServer up() throws Exception {
        if (server == null) {
            server = new StandInServer(port);
            port = server.port();
            System.setProperty("stk.server", server.url());
        }
        pending.set(0);
        RequestQueue queue = SCApplication.requestQueue;
        SCApplication.requestQueue.addRequestEventListener((request, event) -> {
            if (queue != SCApplication.requestQueue) return; // an earlier test's app
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
        });
        return server;
    }

    public static void down() throws Exception {
        up();
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (the app's background work is done). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("the app's background work did not end");
    }

    /** Runs the main looper until each request that the app sent has had its answer. */
    public static void waitIdle() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() <= 0) return;
            Thread.sleep(25);
        }
        throw new AssertionError("the app's requests got no answer");
    }
}
