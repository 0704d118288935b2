/*
 * Runs the app end to end under Robolectric against the harness's local config server: splash,
 * main, find and install screens, then the game. Each step waits for one interstitial dialog,
 * checks its network and closes it, then takes the activity the screen started and builds it.
 * checkScreen checks a screen's page, button font and first banner, and taps on only once that
 * step's interstitial has loaded.
 */
package com.lorsavex.server.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** From the splash screen through the three screens to the game, one ad network a step. */
public class AppFlowTest extends AppHarness {

    @Test
    public void splashToGameThroughEveryNetwork() throws Exception {
        // Registers the game's main activity with a launcher filter in the shadow package manager;
        // without it the install button toasts instead of starting the game, and the last
        // assertion fails.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        serve(config().toString());

        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Order row 0 holds only id 1, an ADMOB entry, so the splash step shows that network; each
        // later row holds the next id and so the next network.
        closeAd("AdMob");
        screen = next(screen, MainScreenActivity.class);
        // The ids 2, 3 and 4 are the single entries of order rows 1 to 3, one row per screen.
        checkScreen(screen, "main.html", R.id.btnNext, 2);
        closeAd("Facebook");
        screen = next(screen, FindModActivity.class);
        checkScreen(screen, "finding.html", R.id.btnNext, 3);
        closeAd("StartApp");
        screen = next(screen, InstallModActivity.class);
        checkScreen(screen, "installing.html", R.id.btnGoToMinecraft, 4);
        closeAd("Appnext");
        // After the last ad closes, the install screen is expected to start the game activity
        // registered above.
        assertEquals(game, shadowOf(screen).getNextStartedActivity().getComponent());
    }

    /** The page, the font, the first banner, then a tap on the button once the step's ad has loaded. */
    private static void checkScreen(Activity screen, String page, int button, int id) throws Exception {
        assertEquals("file:///android_asset/" + page, shadowOf((android.webkit.WebView) screen.findViewById(R.id.wbdesc)).getLastLoadedUrl());
        Button next = screen.findViewById(button);
        assertNotNull(next.getTypeface());
        RelativeLayout ad = screen.findViewById(R.id.ad);
        assertEquals(1, ad.getChildCount());
        assertEquals("AdMob banner", ((TextView) ad.getChildAt(0)).getText().toString());
        waitLoaded((InterstitialAdActivity) screen, id);
        next.performClick();
    }
}
