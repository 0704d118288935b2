/*
 * Connects the Appnext SDK. It builds a banner that starts loading at once and asks the listener
 * for the fallback banner on error. It also loads an interstitial whose error, close, click and
 * load callbacks are forwarded to the listener with the same entry. The held Interstitial is
 * replaced on each load, so showInterstitial checks and shows only the latest one.
 */
package com.lorsavex.server.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.lorsavex.server.mcpe.ads.Interstitial2;

public class AppnextAdapter extends AdNetworkAdapter {

    private Interstitial interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        BannerView banner = new BannerView(activity);
        banner.setPlacementId(placementId);
        banner.setBannerSize(BannerSize.BANNER);

        BannerAdRequest bannerAdRequest = new BannerAdRequest();

        //load the ad
        banner.loadAd(bannerAdRequest);

        // Only onError reaches the activity; the loaded, impression and click overrides just call
        // super, so a successful banner changes no state.
        banner.setBannerListener(new BannerListener() {

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
                listener.loadBanners();
            }

            @Override
            public void onAdLoaded(String bannerID) {
                super.onAdLoaded(bannerID);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial2 item) {
        interstitial = new Interstitial(activity, item.getPlacementId());
        interstitial.loadAd();

        // The SDK's error text is ignored; any error marks the entry FAILED, and the activity does
        // not reload FAILED entries.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String arg0) {
                listener.onInterstitialFailed(item);
            }
        });

        // Closing only sets CLOSED, because the reload already started when SHOWED was reported
        // during the show.
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(item);
            }
        });
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onInterstitialClicked(item);
            }
        });

        // This callback is what marks the entry LOADED, which is the only state showInterstitial
        // picks.
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                listener.onInterstitialLoaded(item);
            }
        });

    }

    /**
     * SHOWED is reported right after showAd, since no display callback is attached. If the ad is
     * not loaded, or nothing was loaded, a timeout is reported instead.
     */
    @Override
    public void showInterstitial(Interstitial2 item){
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
            listener.onInterstitialShowed(item);
        } else
            listener.onInterstitialTimeout(item);
    }
}
