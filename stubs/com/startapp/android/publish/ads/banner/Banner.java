/* Stand-in for the StartApp SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import standin.StandInAd;

/** Starts loading when it is made, with the app id given to StartAppSDK.init. */
public class Banner extends TextView {

    private BannerListener listener;

    public Banner(Activity activity) {
        super(activity);
        StandInAd.banner(this, "StartApp");
        StandInAd.load(StartAppSDK.getAppId(), loaded -> {
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
