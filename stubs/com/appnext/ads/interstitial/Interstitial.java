/* Stand-in for the Appnext SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import standin.StandInAd;

public class Interstitial {

    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdError onError;
    private OnAdClosed onClosed;
    private OnAdClicked onClicked;
    private OnAdLoaded onLoaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onError = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onClosed = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onClicked = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onLoaded = callback;
    }

    public void loadAd() {
        StandInAd.load(placementId, ok -> {
            loaded = ok;
            if (ok) {
                onLoaded.adLoaded(placementId);
            } else {
                onError.adError(AppnextError.NO_ADS);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        StandInAd.show(context, "Appnext", () -> onClicked.adClicked(), () -> onClosed.onAdClosed());
    }
}
