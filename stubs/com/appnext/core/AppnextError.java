/* Stand-in for the Appnext SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.appnext.core;

public class AppnextError {

    public static final String NO_ADS = "No Ads";
}
