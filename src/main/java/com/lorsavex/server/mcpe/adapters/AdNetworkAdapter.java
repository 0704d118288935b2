/*
 * Base for one network's ads. The activity sets listener before each call, and subclasses report
 * interstitial events and banner failures through it.
 */
package com.lorsavex.server.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.lorsavex.server.mcpe.ads.Interstitial2;

public abstract class AdNetworkAdapter {

    public InterstitialListener listener = null;

    //Create Banners
    public abstract View createBannerView(Activity activity, String placementId);

    //Load interstitials;
    public abstract void loadInterstitial(Activity activity, final Interstitial2 interstitial);
    public abstract void showInterstitial(Interstitial2 interstitial);


}
