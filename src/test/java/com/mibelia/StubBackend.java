package com.mibelia;

import android.os.Looper;

import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** One stand-in backend per test JVM, on a free port, with the app's base URLs pointed at it. */
public class StubBackend {

    private static BackendServer server;

    /** Starts the server once, points Constants at it and resets its state to the data file. */
    public static synchronized BackendServer start() {
        try {
            if (server == null) {
                int port;
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                server = new BackendServer(port).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.reset();
        Constants.baseUrl = "http://localhost:" + server.getPort() + "/api/";
        Constants.baseUrlNewV1 = Constants.baseUrl + "v1/";
        return server;
    }

    /** Runs the main looper until the condition holds (server answers arrive there); fails after ~5 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server's answer");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
