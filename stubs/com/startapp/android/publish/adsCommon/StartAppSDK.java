/* Stand-in for the StartApp SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private static String appId;

    private StartAppSDK() {
    }

    /** Keeps the app id: the stand-in's ads load only with a non-empty one. */
    public static void init(Context context, String appId, boolean returnAds) {
        // Ignores context and returnAds, which the real init uses.
        StartAppSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
