/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
