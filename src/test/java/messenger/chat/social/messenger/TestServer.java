package messenger.chat.social.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import localserver.ContentServer;
import org.robolectric.util.ReflectionHelpers;

/** The content server stand-in on this machine, one port for the whole run, and a wait for its answers. */
final class TestServer {
    private static ContentServer server;
    private static int port;

    static synchronized void start() throws Exception {
        // Retrofit hands its answers to the main thread as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
        }
        // Other tests point this setting elsewhere, and ApiClient keeps the client built from the first one it saw.
        System.setProperty("messenger.api.base_url", "http://localhost:" + port + "/");
        ReflectionHelpers.setStaticField(messenger.chat.social.messenger.network.ApiClient.class, "retrofit", null);
        System.setProperty("messenger.games.base_url", "http://localhost:" + port + "/");
        if (server == null) {
            server = new ContentServer(new File("stubs/localserver/data"));
            server.start(port);
        }
    }

    static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
