/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAd;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener listener;

    /**
     * The size is ignored; the real AdView uses it for the banner's height.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        StandInAd.banner(this, "Facebook");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(placementId, loaded -> {
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }
}
