/* Stand-in for the StartApp SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.StandInAd;

public class StartAppAd extends Ad {

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    /** No splash ad exists here. */
    public static void disableSplash() {
    }

    /** No ad is shown on back here. */
    public static void onBackPressed(Activity activity) {
    }

    public void loadAd(final AdEventListener listener) {
        StandInAd.load(StartAppSDK.getAppId(), ok -> {
            ready = ok;
            if (ok) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows even when not ready and never calls adNotDisplayed, which the real SDK calls when it
     * cannot show.
     */
    public void showAd(final AdDisplayListener listener) {
        ready = false;
        StandInAd.show(context, "StartApp", () -> listener.adClicked(this), () -> listener.adHidden(this));
        listener.adDisplayed(this);
    }
}
