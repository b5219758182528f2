/*
 * Drives Robolectric tests of the app: idle and idleUntil pump the main looper, setOnline fakes
 * the active network, and imageServer starts a local HTTP server that answers with small generated
 * PNGs. idle sleeps 10 ms after each pass, so idleUntil becomes a polling loop that gives work on
 * other threads time to post back to the looper. The looper helpers must run on the test thread.
 * The server from imageServer is already started when it is returned, so the caller must shut it
 * down.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Helpers the tests share: running the main looper until something happens, the network state,
 * and image bytes to serve.
 */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * Checks done, idles the looper, and checks again, failing the test once about 15 seconds have
     * passed. If done is already true, it returns without idling at all.
     */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The pause lets work on other threads post its results to the looper before the next
            // pass.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // The network is reported as Wi-Fi and available in both cases, so only the state tells
        // connected from disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /**
     * Serves /red..., /green... and /blue... as PNGs of that colour; anything else is a 404.
     */
    static MockWebServer imageServer() throws IOException {
        byte[] red = png(Color.RED), green = png(Color.GREEN), blue = png(Color.BLUE);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matching is by prefix, so /red.png and /red?x=1 both get the red image.
                byte[] body = path.startsWith("/red") ? red : path.startsWith("/green") ? green : path.startsWith("/blue") ? blue : null;
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(body));
            }
        });
        server.start();
        return server;
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
