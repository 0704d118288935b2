/* Stand-in for the StartApp SDK (not served here): no ad is fetched; see stubs/standin/StandInAd. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
