/*
 * Tests the install screen's game button and its rating prompt, with the config seeded into
 * preferences instead of served. The prompt is found as the fragment tagged "plain-dialog" and
 * rated through its star bar and rate button; the test then reads the started intent and the
 * show_rate flag in the preferences file named after the app.
 */
package com.lorsavex.server.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InstallModActivityTest extends AppHarness {

    private static InstallModActivity open() {
        InstallModActivity install = Robolectric.buildActivity(InstallModActivity.class).setup().get();
        idle();
        return install;
    }

    private static DialogFragment prompt(InstallModActivity install) {
        return (DialogFragment) install.getFragmentManager().findFragmentByTag("plain-dialog");
    }

    private static boolean showRate(InstallModActivity install) {
        // Defaults to true, so a file with no entry still counts as prompting.
        return install.getSharedPreferences(install.getString(R.string.app_name), 0).getBoolean("show_rate", true);
    }

    /** Rates the app in the prompt and returns what the rate button opened. */
    private static Intent rate(InstallModActivity install, float stars) {
        DialogFragment prompt = prompt(install);
        ((RatingBar) prompt.getDialog().findViewById(android.R.id.progress)).setRating(stars);
        prompt.getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        // A high rating gives the store intent, a low one a chooser that wraps the email intent.
        return shadowOf(install).getNextStartedActivity();
    }

    @Test
    public void withoutTheGameTheButtonToasts() {
        JsonObject config = config();
        config.add("interstitialOrder", new JsonArray());
        seed(config);
        InstallModActivity install = open();
        install.findViewById(R.id.btnGoToMinecraft).performClick();
        // No game is registered here, so the tap is expected to toast instead of starting
        // anything.
        assertEquals(install.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAHighRatingThatWentToTheStoreStopsThePrompt() {
        seed(config());
        InstallModActivity install = open();
        // Two stars is below the prompt's threshold of four, so the email chooser comes back;
        // show_rate stays true and the next open shows the prompt again.
        Intent email = rate(install, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + install.getString(R.string.email_contact), email.getDataString());
        assertTrue(showRate(install));

        install = open();
        assertNotNull(prompt(install));
        // Five stars goes to the store; the web address is expected because nothing resolves the
        // market link, and only then does show_rate become false.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorsavex.server.mcpe", rate(install, 5).getDataString());
        assertFalse(showRate(install));
        assertNull(prompt(open()));
    }
}
