/* Stand-in for the AdMob SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAd;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // An unset unit id gives a failed load here; the real loadAd throws IllegalStateException.
        StandInAd.load(adUnitId, ok -> {
            loaded = ok;
            AdListener.report(listener, ok);
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        loaded = false;
        StandInAd.show(context, "AdMob", () -> listener.onAdClicked(), () -> listener.onAdClosed());
    }
}
