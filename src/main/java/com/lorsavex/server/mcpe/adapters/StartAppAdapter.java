/*
 * Connects the StartApp SDK. Banner creation and interstitial loading both first initialise the
 * SDK with the given placement id and call StartAppAd.disableSplash. The banner reports only a
 * failure, which asks the listener for the fallback banner. The interstitial reports its load
 * result through the load listener. Display, close, click and not-displayed events come from a
 * listener passed with each show.
 */
package com.lorsavex.server.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.lorsavex.server.mcpe.ads.Interstitial2;

public class StartAppAdapter extends AdNetworkAdapter {

    private StartAppAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {

        // Called with true here and false for interstitials; the SDK is initialised again on every
        // banner creation and every interstitial load.
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();
        Banner startAppBanner = new Banner(activity);
        startAppBanner.setBannerListener(new BannerListener() {

            // Receive and click events are ignored, so a banner that loads changes no state.
            @Override
            public void onReceiveAd(View view) {

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.loadBanners();
            }

            @Override
            public void onClick(View view) {

            }
        });
        return startAppBanner;
    }


    @Override
    public void loadInterstitial(Activity activity, final Interstitial2 item) {

        StartAppSDK.init(activity, item.getPlacementId(), false);
        StartAppAd.disableSplash();
        // The new StartAppAd replaces any earlier one, so showInterstitial only sees the latest
        // load.
        interstitial = new StartAppAd(activity);

        // Only receive and failure are reported at load time; the other events need the listener
        // given to showAd.
        interstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.onInterstitialLoaded(item);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.onInterstitialFailed(item);
            }
        });
    }

    /**
     * State comes from the display callbacks. adNotDisplayed counts as FAILED, and an unready ad
     * counts as a timeout, as does a show before any load.
     */
    @Override
    public void showInterstitial(final Interstitial2 item){
        if (interstitial != null && interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    listener.onInterstitialClosed(item);
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    listener.onInterstitialShowed(item);
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    listener.onInterstitialClicked(item);
                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    listener.onInterstitialFailed(item);
                }
            });
        } else
            this.listener.onInterstitialTimeout(item);
    }
}
