/* Stand-in for the AdMob SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.google.android.gms.ads;

public final class AdSize {

    /** The banner size the app asks for. */
    public static final AdSize BANNER = new AdSize();

    /**
     * Holds no dimensions, unlike the real BANNER, which is 320 by 50 dp.
     */
    private AdSize() {
    }
}
