/*
 * Base for the Robolectric tests: config() builds an eight-entry ad config, serve() puts it behind
 * a loopback HTTP server, and seed() stores it in preferences for tests that skip the splash
 * screen. Its helpers pump the main looper while polling, read interstitial states from a screen's
 * settings, close the interstitial dialog and build the activity a screen started. The server is
 * made on the first serve of a test and stopped after it; later calls only swap the page.
 */
package com.lorsavex.server.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.lorsavex.server.mcpe.ads.InterstitialState;
import com.lorsavex.server.mcpe.utils.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Serves the config page on the server_url address and drives the app's screens as it joins them.
 * Interstitials 1-4 load (one a network), 5-8 fail (empty ids); order row N is the step's row.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Indexed by i % 4 in config(), so ids 1 and 5 are ADMOB, 2 and 6 FACEBOOK, 3 and 7 STARTAPP,
     * 4 and 8 APPNEXT.
     */
    static final String[] NETWORKS = {"ADMOB", "FACEBOOK", "STARTAPP", "APPNEXT"};

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads the page while the test thread may
     * replace it with another serve call.
     */
    private volatile String page;

    static JsonObject config() {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // For i = 0 this emits {"id":1,"networkType":"ADMOB","placementId":"p0"}; for i = 4 it
            // emits id 5, ADMOB again, with an empty placementId.
            ads.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"networkType\":\"")
                    .append(NETWORKS[i % 4]).append("\",\"placementId\":\"").append(i < 4 ? "p" + i : "").append("\"}");
        }
        return JsonParser.parseString("{\"firstBannerNetwork\":\"ADMOB\",\"firstBannerPlacementId\":\"b1\","
                + "\"secondBannerNetwork\":\"FACEBOOK\",\"secondBannerPlacementId\":\"b2\","
                + "\"crossPromotionPackage\":\"\",\"crossPromotionImage\":\"\",\"showLastActivity\":\"N\","
                + "\"interstitials\":[" + ads + "],\"interstitialOrder\":[[1],[2],[3],[4]]}").getAsJsonObject();
    }

    /** Serves the config between the two markers, or the given page as it is. */
    void serve(String json) throws Exception {
        // Only a leading '{' marks JSON, so a string starting with whitespace would be served
        // unwrapped.
        page = json.startsWith("{") ? "<html><body>#JSON#" + json + "#JSON#</body></html>" : json;
        if (server == null) {
            // Only the port and path are taken from server_url; the socket is bound on the
            // loopback address.
            URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
            server.createContext("/", exchange -> {
                // Any other path gets 404 with length -1, which tells HttpServer to send no body.
                byte[] body = exchange.getRequestURI().getPath().equals(url.getPath())
                        ? page.getBytes(StandardCharsets.UTF_8) : new byte[0];
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
    }

    @After
    public void stopServer() {
        // Null when the test never called serve.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Saves the config as the splash screen does. */
    static void seed(JsonObject config) {
        NetworkUtils.savePreference(RuntimeEnvironment.getApplication(), "app_preferences", config.toString());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds; each round first runs the main looper's due
        // tasks so the app's posted callbacks can change the condition, and the assertion fails
        // the test once the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's interstitial with the given id has loaded. */
    static void waitLoaded(InterstitialAdActivity screen, int id) throws InterruptedException {
        waitFor(() -> state(screen, id) == InterstitialState.LOADED);
    }

    static InterstitialState state(InterstitialAdActivity screen, int id) {
        // A missing id fails the test with AssertionError rather than returning null.
        for (Interstitial2 interstitial : screen.settings.getInterstitials()) {
            if (interstitial.getId() == id) {
                return interstitial.getState();
            }
        }
        throw new AssertionError("no interstitial " + id);
    }

    /** Waits for the interstitial of the given network and closes it. */
    static void closeAd(String network) throws InterruptedException {
        // The dialog must be showing and hold a text1 view, which marks it as the interstitial;
        // its button1 then closes it, and idle lets the close callbacks run.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.text1) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals(network + " ad", ((TextView) ad.findViewById(android.R.id.text1)).getText().toString());
        ad.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Waits for the screen that the activity starts next, checks its class and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // peek leaves the intent queued so the get below takes that same intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the captured intent keeps its extras; idle then runs the new screen's
        // start-up tasks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}
