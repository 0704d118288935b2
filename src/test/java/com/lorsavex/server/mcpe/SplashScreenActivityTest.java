/*
 * Tests the splash screen against the harness's config server: saving the config, choosing the
 * interstitial from order row 0, going on past failed, unknown or missing ads, retrying while
 * offline, the cross-promotion frame and the showLastActivity switch. Most tests end with next(),
 * which waits for the screen the splash starts and checks its class.
 */
package com.lorsavex.server.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsavex.server.mcpe.utils.NetworkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenActivityTest extends AppHarness {

    private static SplashScreenActivity start() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void onlineSavesTheConfigAndShowsTheFirstLoadedAdInOrder() throws Exception {
        JsonObject config = config();
        // Row 0 is 6, 2, 1: 6 has an empty placement and fails, so entry 2 (FACEBOOK) is expected
        // to show even though 1 also loads.
        config.add("interstitialOrder", JsonParser.parseString("[[6,2,1]]"));
        serve(config.toString());
        SplashScreenActivity splash = start();
        waitFor(() -> NetworkUtils.readPreferences(splash, "app_preferences") != null);
        // The regex pulls firstBannerPlacementId out of the saved JSON string, b1 as config() sets
        // it.
        assertEquals("b1", NetworkUtils.readPreferences(splash, "app_preferences").replaceAll(".*\"firstBannerPlacementId\":\"(\\w+)\".*", "$1"));
        closeAd("Facebook");
        next(splash, MainScreenActivity.class);
    }

    @Test
    public void failedUnknownOrMissingAdsAndAnUnreadyShowGoOnToMain() throws Exception {
        JsonObject config = config();
        // Entry 9 has network NONE and no placement; with 99 absent and 5 failing, no entry in row
        // 0 shows and the splash goes straight to main.
        config.getAsJsonArray("interstitials").add(JsonParser.parseString("{\"id\":9,\"networkType\":\"NONE\"}"));
        config.add("interstitialOrder", JsonParser.parseString("[[99,5,9]]"));
        serve(config.toString());
        next(start(), MainScreenActivity.class);

        // Entry 5 loaded last for AdMob, so its failed ad is the one asked to show entry 1.
        config.add("interstitialOrder", JsonParser.parseString("[[1,5]]"));
        serve(config.toString());
        next(start(), MainScreenActivity.class);
    }

    @Test
    public void offlineTapToastsAgainUntilOnlineThenLoads() throws Exception {
        serve(config().toString());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Null active network info is what isNetworkAvailable treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = start();
        View retry = splash.findViewById(R.id.buttonRetryConnection);
        assertEquals(splash.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A retry tap while still offline shows the no-connection toast again, two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // Once online, a tap hides the retry button and the load runs, showing entry 1 (ADMOB) of
        // row 0.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        closeAd("AdMob");
        next(splash, MainScreenActivity.class);
    }

    @Test
    public void crossPromotionOpensTheStoreAndItsCloseGoesOn() throws Exception {
        JsonObject config = config();
        config.addProperty("crossPromotionPackage", "com.example.promo");
        config.addProperty("crossPromotionImage", "http://localhost:18080/promo.png");
        serve(config.toString());
        SplashScreenActivity splash = start();
        waitFor(() -> splash.findViewById(R.id.frameCrossPromotion).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.titleSplashTextView).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.imageViewLogo).getVisibility());
        closeAd("AdMob");
        // Closing the ad is expected not to go on while the promotion frame is up; only its close
        // button does.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals("market://details?id=com.example.promo", shadowOf(splash).getNextStartedActivity().getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.example.promo";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities(true) makes starting an intent that nothing resolves throw, so the
        // second tap is expected to fall back from the market link to the web page, which the
        // added browser entry resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(web, shadowOf(splash).getNextStartedActivity().getDataString());

        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        next(splash, MainScreenActivity.class);
    }

    @Test
    public void lowerCaseYSkipsToInstallAndAPageWithoutConfigGoesToMain() throws Exception {
        JsonObject config = config();
        // A lower-case y is expected to count as yes, sending the splash straight to the install
        // screen.
        config.addProperty("showLastActivity", "y");
        config.add("interstitialOrder", new JsonArray());
        serve(config.toString());
        next(start(), InstallModActivity.class);

        // A page without the #JSON# markers holds no config; the app is expected to go to main
        // anyway and show no interstitial dialog on the next tap.
        serve("<html><body>no config here</body></html>");
        MainScreenActivity main = next(start(), MainScreenActivity.class);
        main.findViewById(R.id.btnNext).performClick();
        next(main, FindModActivity.class);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(android.R.id.text1) != null));
    }
}
