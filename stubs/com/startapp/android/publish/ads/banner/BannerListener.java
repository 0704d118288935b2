/* Stand-in for the StartApp SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
