/*
 * Test helpers that serve a JSON file from a local HTTP server, point YoutubeConfig at it through
 * the youtube.api property, and drive Robolectric's paused main looper while real AsyncTask
 * threads do their work. await and settle both advance the looper in 10 ms steps and sleep 10 ms
 * of real time per step, so background threads get time to post their results.
 */
package com.belvero.belvero;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dataapi.DataApiServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the tests and LaunchApp need of the device: the Data API stand-in and waiting for the app. */
public class Device {
    /** Starts the Data API stand-in on a free port and points the app at it. */
    static HttpServer startApi(Path data) throws IOException {
        // Port 0 lets the system pick a free port; it is read back below to build the base
        // address.
        HttpServer server = DataApiServer.start(data, 0);
        System.setProperty("youtube.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/");
        return server;
    }

    static HttpServer startApi(String json) throws IOException {
        Path data = Files.createTempFile("data", ".json");
        Files.writeString(data, json);
        return startApi(data);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            step();
        }
    }

    /** Runs the main looper until no background task has run for a second, at most ten seconds. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10_000;
        // quiet counts idle steps in a row: 50 of them, at least half a second of real sleep, end
        // the loop, and any step with an active or queued task resets the count to zero. Unlike
        // await, reaching the ten-second limit returns silently.
        for (int quiet = 0; quiet < 50 && System.currentTimeMillis() < end; ) {
            step();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
