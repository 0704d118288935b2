/*
 * Exercises the ad rules with a seeded config, mostly on the main screen, whose order row is 1.
 * mainWith puts an empty row 0 ahead of the given row, so only that row drives the screen. The
 * tests follow an interstitial's state through a tap, a click and a close, check that failed,
 * unknown or unready entries never hold the tap back, that a short order falls back to row 0, that
 * a failed first banner adds the second, and that back finishes the screens.
 */
package com.lorsavex.server.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsavex.server.mcpe.adapters.AdMobAdapter;
import com.lorsavex.server.mcpe.adapters.AdNetworkAdapter;
import com.lorsavex.server.mcpe.adapters.AppnextAdapter;
import com.lorsavex.server.mcpe.adapters.StartAppAdapter;
import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.lorsavex.server.mcpe.ads.InterstitialState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The ad rules of the main, find and install screens, with the config the splash screen saved. */
public class InterstitialAdActivityTest extends AppHarness {

    /** Main screen with order row 1 (the main screen's) set to the given ids. */
    private static MainScreenActivity mainWith(JsonObject config, String row1) {
        // For row1 "[3]" this gives [[],[3]], replacing the whole order.
        config.add("interstitialOrder", JsonParser.parseString("[[]," + row1 + "]"));
        seed(config);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void eachAdapterReportsLoadedShowedClickedClosedAndReloads() throws Exception {
        // Ids 1 to 4 cover the four networks once, each with a placement, so each is expected to
        // load.
        for (int id = 1; id <= 4; id++) {
            MainScreenActivity main = mainWith(config(), "[" + id + "]");
            assertEquals(InterstitialState.LOADED, state(main, id));
            main.findViewById(R.id.btnNext).performClick();
            // Read before idle: showing is expected to reload at once, and the queued load sets
            // LOADED again.
            assertEquals(InterstitialState.SHOWED, state(main, id));
            idle();
            assertEquals(InterstitialState.LOADED, state(main, id));
            Dialog ad = ShadowDialog.getLatestDialog();
            // Tapping the dialog's text counts as an ad click (OPENED); button1 then closes it
            // (CLOSED).
            ad.findViewById(android.R.id.text1).performClick();
            assertEquals(InterstitialState.OPENED, state(main, id));
            ad.findViewById(android.R.id.button1).performClick();
            assertEquals(InterstitialState.CLOSED, state(main, id));
            next(main, FindModActivity.class);
            idle();
            // The screen goes on to the find screen after the close, and the entry is expected to
            // be loaded again.
            assertEquals(InterstitialState.LOADED, state(main, id));
        }
    }

    @Test
    public void failedAdsGoOnAtOnceAndAnUnreadyAdapterTimesOut() throws Exception {
        // Ids 5 to 8 have empty placements and fail, so the tap is expected to go on with no
        // dialog at all.
        MainScreenActivity main = mainWith(config(), "[5,6,7,8]");
        for (int id = 5; id <= 8; id++) {
            assertEquals(InterstitialState.FAILED, state(main, id));
        }
        main.findViewById(R.id.btnNext).performClick();
        next(main, FindModActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Entry 5 loaded last for AdMob, so its failed ad is the one asked to show entry 1: the
        // timeout leaves no close to wait for, and the tap goes on.
        main = mainWith(config(), "[1,5]");
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(InterstitialState.INIT, state(main, 1));
        next(main, FindModActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // An adapter asked to show before any load reports a timeout too.
        Interstitial2 first = main.settings.getInterstitials().get(0);
        // Each adapter is new and has loaded nothing; asked to show entry 1 marked LOADED, it is
        // expected to report a timeout that puts the entry back to INIT.
        for (AdNetworkAdapter adapter : new AdNetworkAdapter[] {new AdMobAdapter(), new StartAppAdapter(), new AppnextAdapter()}) {
            first.setState(InterstitialState.LOADED);
            adapter.listener = main;
            adapter.showInterstitial(first);
            assertEquals(InterstitialState.INIT, state(main, 1));
        }
    }

    @Test
    public void orderRowFallsBackToRow0AndTheFirstLoadedWinsUntilADummy() throws Exception {
        JsonObject config = config();
        // With only row 0, the main screen falls back to it; 6 fails, so 2, listed before 1, is
        // the first loaded and the one shown, a FACEBOOK entry.
        config.add("interstitialOrder", JsonParser.parseString("[[6,2,1]]"));
        seed(config);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btnNext).performClick();
        closeAd("Facebook");
        next(main, FindModActivity.class);

        config = config();
        JsonArray interstitials = config.getAsJsonArray("interstitials");
        // Entry 9 is DUMMY and declared LOADED; in [99,9,1] the unknown 99 is skipped and 9 comes
        // first, so the tap goes on without showing 1, which stays LOADED.
        interstitials.add(JsonParser.parseString("{\"id\":9,\"networkType\":\"DUMMY\",\"state\":\"LOADED\"}"));
        main = mainWith(config, "[99,9,1]");
        assertEquals(InterstitialState.LOADED, state(main, 1));
        main.findViewById(R.id.btnNext).performClick();
        next(main, FindModActivity.class);
        assertEquals(InterstitialState.LOADED, state(main, 1));
    }

    @Test
    public void aFailedBannerBringsTheSecondOnceAndAnUnknownNetworkNone() throws Exception {
        // Each row holds the two network values and the banner texts their views are expected to
        // show.
        String[][] pairs = {{"ADMOB", "FACEBOOK", "AdMob", "Facebook"}, {"STARTAPP", "APPNEXT", "StartApp", "Appnext"}};
        for (String[] pair : pairs) {
            JsonObject config = config();
            config.addProperty("firstBannerNetwork", pair[0]);
            // Empty placements make the first banner fail, which is expected to add the second
            // behind it, giving two children.
            config.addProperty("firstBannerPlacementId", "");
            config.addProperty("secondBannerNetwork", pair[1]);
            config.addProperty("secondBannerPlacementId", "");
            RelativeLayout banners = mainWith(config, "[1]").findViewById(R.id.ad);
            idle();
            assertEquals(2, banners.getChildCount());
            assertEquals(pair[2] + " banner", ((TextView) banners.getChildAt(0)).getText().toString());
            assertEquals(pair[3] + " banner", ((TextView) banners.getChildAt(1)).getText().toString());
        }
        JsonObject config = config();
        // NONE as the first network is expected to add no banner, not even the second.
        config.addProperty("firstBannerNetwork", "NONE");
        RelativeLayout banners = mainWith(config, "[1]").findViewById(R.id.ad);
        idle();
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void backLeavesTheMainAndInstallScreens() {
        seed(config());
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        InstallModActivity install = Robolectric.buildActivity(InstallModActivity.class).setup().get();
        install.onBackPressed();
        assertTrue(install.isFinishing());
    }
}
