/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.facebook.ads;

public class AdError {

    /**
     * Carries no code or message, unlike the real NO_FILL.
     */
    public static final AdError NO_FILL = new AdError();
}
