/* Stand-in for the AdMob SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        /** Adds a test device: every stand-in ad is a test ad. */
        public Builder addTestDevice(String deviceId) {
            // Drops deviceId; the real builder records it as a test device.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
