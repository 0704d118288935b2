/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.facebook.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(placementId, ok -> {
            loaded = ok;
            if (ok) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Displays even when no ad has loaded, unlike the real SDK, which has nothing to show then.
     */
    public void show() {
        loaded = false;
        StandInAd.show(context, "Facebook", () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        listener.onInterstitialDisplayed(this);
    }
}
