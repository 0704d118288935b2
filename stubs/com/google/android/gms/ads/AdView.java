/* Stand-in for the AdMob SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAd;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        StandInAd.banner(this, "AdMob");
    }

    /**
     * The size is ignored; the real AdView needs one set before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAd.load(adUnitId, loaded -> AdListener.report(listener, loaded));
    }
}
