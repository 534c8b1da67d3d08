package com.gardara.etc_android;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Callable;

import etcserver.EtcServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server on the port of etc.server and idles the main looper until a load has arrived. */
public final class Backend {
    private Backend() {
    }

    public static void start() {
        try {
            EtcServer.start(URI.create(System.getProperty("etc.server")).getPort());
        } catch (BindException alreadyRunning) {
            // started by an earlier sandbox in this JVM
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Holds up the stub server, which answers one request at a time, until the socket is closed. */
    public static Socket hold() {
        URI server = URI.create(System.getProperty("etc.server"));
        try {
            Socket held = new Socket(server.getHost(), server.getPort());
            held.getOutputStream().write("GET /etcApp/app/ HTTP/1.1\r\n".getBytes());
            Thread.sleep(200);
            return held;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen while the stub server is held, leaves it before any answer, and comes back to it. */
    public static <T extends Activity> T leftWhileLoading(ActivityController<T> screen) {
        try (Socket held = hold()) {
            screen.setup().pause().stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return screen.restart().start().resume().get();
    }

    /** Runs the main looper until done answers true (10 s at most); returns its last answer. */
    public static boolean waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
