/* Stand-in for the Appnext SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
