/* Stand-in for the Appnext SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.appnext.banners;

import android.content.Context;
import android.widget.TextView;

import com.appnext.core.AppnextError;

import standin.StandInAd;

public class BannerView extends TextView {

    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        StandInAd.banner(this, "Appnext");
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The size is ignored here; the real BannerView uses it to size the banner.
     */
    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        StandInAd.load(placementId, loaded -> {
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(placementId);
            } else {
                listener.onError(new AppnextError());
            }
        });
    }
}
