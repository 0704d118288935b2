/*
 * Callbacks from adapters to the activity: loadBanners on a banner failure, and one method per
 * interstitial event, each passing back the entry it concerns.
 */
package com.lorsavex.server.mcpe.adapters;

import com.lorsavex.server.mcpe.ads.Interstitial2;

public interface InterstitialListener {

	void onInterstitialShowed(final Interstitial2 interstitial);

	void loadBanners();

	void onInterstitialLoaded(final Interstitial2 interstitial);
	void onInterstitialFailed(final Interstitial2 interstitial);
	void onInterstitialClosed(final Interstitial2 interstitial);
	void onInterstitialTimeout(final Interstitial2 interstitial);
	void onInterstitialClicked(final Interstitial2 interstitial);

}
