/*
 * Connects Google Mobile Ads to AdNetworkAdapter. It builds a standard-size banner view whose load
 * failure asks the listener for the fallback banner. It also loads an interstitial whose SDK
 * events are forwarded to the listener with the same entry. Each loadInterstitial replaces the
 * held ad, so showInterstitial acts on the latest load.
 */
package com.lorsavex.server.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsavex.server.mcpe.ads.Interstitial2;

public class AdMobAdapter extends AdNetworkAdapter {

    private InterstitialAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);

        // Only load failures are handled here, and the view is returned without a load; the caller
        // starts it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.loadBanners();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial2 item) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(item.getPlacementId());
        AdRequest adMobRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adMobRequest);

        // Each SDK event maps to one listener method, and item is captured so the activity updates
        // the matching entry.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onInterstitialFailed(item);
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(item);
            }

            @Override
            public void onAdClicked() {
                listener.onInterstitialClicked(item);
            }

            @Override
            public void onAdLoaded() {
                listener.onInterstitialLoaded(item);
            }
        });

    }

    /**
     * Reports SHOWED itself after showing, because no display callback is wired for AdMob. If the
     * ad is not ready, or nothing was loaded, it reports a timeout.
     */
    @Override
    public void showInterstitial(Interstitial2 item){
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            listener.onInterstitialShowed(item);
        } else
            listener.onInterstitialTimeout(item);
    }
    
}
