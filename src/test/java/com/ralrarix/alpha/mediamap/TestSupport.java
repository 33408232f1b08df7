/*
 * Helpers shared by the tests and by StartApp. One starts the stub server and points AppConfig at
 * it. One drives the main looper until a condition holds or 15 s pass. One lays out an activity's
 * window and writes it as a PNG.
 */
package com.ralrarix.alpha.mediamap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ralrarix.alpha.mediamap.tls.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests and the start: the stub server, waiting for answers, screenshots.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /* starts the stub server on a free port and points the app at it */
    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
        // These static fields change for the whole JVM, so this must run before any code reads
        // them to build requests. Web pages then load from the server's /h5 path.
        AppConfig.baseUrl = server.url();
        AppConfig.webUrl = server.url() + "/h5";
        return server;
    }

    /* runs the main looper until the condition holds (network answers arrive from OkHttp's threads) */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is measured in wall-clock time, because answers arrive on real background
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each idle runs everything already posted to the main looper, including callbacks
            // from those threads. The condition is checked after each idle and is never evaluated
            // off the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives the background threads time to post their results before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /* draws the activity's window into a PNG (needs NATIVE graphics mode) */
    public static File screenshot(Activity activity, File dir, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out reports 0, so 720×1280 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Measuring with EXACTLY and then laying out gives the tree that size even if it was never
        // attached to a real screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The white fill shows through wherever the views draw nothing, instead of leaving
        // transparent pixels in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
