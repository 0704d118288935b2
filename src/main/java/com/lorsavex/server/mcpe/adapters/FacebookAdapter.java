/*
 * Connects the Facebook ads SDK. It builds a 50-dp-high banner that loads at once and asks the
 * listener for the fallback banner on error. It also loads an interstitial whose display, dismiss,
 * error, load and click events are forwarded to the listener with the same entry.
 */
package com.lorsavex.server.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorsavex.server.mcpe.ads.Interstitial2;

public class FacebookAdapter extends AdNetworkAdapter {

    private InterstitialAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adView.setAdListener(new AdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                listener.loadBanners();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial2 item) {
        interstitial = new InterstitialAd(activity, item.getPlacementId());
        // The listener is attached before loadAd so the load result reaches it.
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // For this network SHOWED comes from this display event, not from
                // showInterstitial, so the reload starts only once the ad is on screen.
                listener.onInterstitialShowed(item);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed(item);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed(item);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded(item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onInterstitialClicked(item);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitial.loadAd();
    }

    /**
     * Showing a ready ad reports nothing directly; the events registered at load time drive the
     * entry's state.
     */
    @Override
    public void showInterstitial(Interstitial2 item){
        if (interstitial != null && interstitial.isAdLoaded())
            interstitial.show();
        else
            listener.onInterstitialTimeout(item);
    }
}
