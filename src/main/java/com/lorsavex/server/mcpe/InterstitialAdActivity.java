/*
 * Runs a chain of full-screen ads across several networks for an activity that extends it, and
 * adds one fallback banner. setUpAds reads an AdConfig from stored preferences. It orders the
 * interstitial entries by one row of that config and starts loading every entry at once through a
 * per-network adapter. Adapters report back through the InterstitialListener methods, which set
 * each entry's state. showInterstitial later picks the first LOADED entry in that order, and an
 * entry that reached SHOWED is loaded again. setUpAds has to run first, since it builds the list
 * and settings the other methods read.
 */
package com.lorsavex.server.mcpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.server.mcpe.adapters.AdMobAdapter;
import com.lorsavex.server.mcpe.adapters.AdNetworkAdapter;
import com.lorsavex.server.mcpe.adapters.AdNetwork;
import com.lorsavex.server.mcpe.adapters.AppnextAdapter;
import com.lorsavex.server.mcpe.adapters.FacebookAdapter;
import com.lorsavex.server.mcpe.adapters.InterstitialListener;
import com.lorsavex.server.mcpe.adapters.StartAppAdapter;
import com.lorsavex.server.mcpe.ads.AdConfig;
import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.lorsavex.server.mcpe.ads.InterstitialState;
import com.lorsavex.server.mcpe.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InterstitialAdActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Entries in display priority order, built by buildInterstitialOrder; the adapters' callbacks
     * hand back these same objects and change their state.
     */
    private List<Interstitial2> interstitials;
    /**
     * Config entries keyed by id; a later entry with a repeated id replaces the earlier one.
     */
    private Map<Integer, Interstitial2> interstitialsById;
    /**
     * Cleared on the first loadBanners call, so at most one fallback banner is added.
     */
    private boolean bannerPending = true;

    protected AdConfig settings;

    protected AdNetworkAdapter admobInterstitial;
    protected AdNetworkAdapter facebookInterstitial;
    protected AdNetworkAdapter startAppInterstitial;
    protected AdNetworkAdapter appnextInterstitial;

    protected AdNetworkAdapter admobBanner;
    protected AdNetworkAdapter facebookBanner;
    protected AdNetworkAdapter startAppBanner;
    protected AdNetworkAdapter appnextBanner;
    protected String currentAdUnit;

    public InterstitialListener listener = null;

    protected String showRateKey = "show_rate";
    protected String showTutorialKey = "show_tutorial";

    protected RelativeLayout bannerContainer;


    /**
     * Runs super.onCreate and setContentView itself, so a subclass's onCreate calls this with its
     * layout and with the row index of the interstitial order to use.
     */
    protected void setUpAds(Bundle savedInstanceState, int activityResource, int adGroups) {
        super.onCreate(savedInstanceState);
        setContentView(activityResource);

        listener = this;

        Type type = new TypeToken<AdConfig>(){}.getType();
        Gson gson = new Gson();
        try {
            // An exception while reading or parsing the stored config falls back to a default
            // AdConfig.
            settings = gson.fromJson( NetworkUtils.readPreferences(this, "app_preferences"), type );
        }
        catch ( Exception ex) {
            settings = new AdConfig();
        }

        // CARREGAR ANUNCIOS ===================================================================================================================
        buildInterstitialOrder(adGroups);
        // All entries start loading together, not one after another, so several networks can hold
        // a ready ad at the same time.
        for (Interstitial2 interstitial : interstitials) {
            loadInterstitial(interstitial);
        }
    }

    @Override
    public void onInterstitialShowed(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());
    }

    @Override
    public void onInterstitialLoaded(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());
    }

    @Override
    public void onInterstitialFailed(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());

    }

    @Override
    public void onInterstitialClosed(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        updateInterstitial(interstitial);

        Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());

    }

    /**
     * Adapters report a timeout only when a show was asked for and their ad was not ready. The
     * entry goes back to INIT, which showInterstitial reads as nothing shown, and
     * updateInterstitial does not reload it.
     */
    @Override
    public void onInterstitialTimeout(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.INIT);
        updateInterstitial(interstitial);
        Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());
    }

    @Override
    public void onInterstitialClicked(Interstitial2 interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());
    }

    /**
     * Writes the entry back at its own index. Once an ad has been shown, it starts loading a fresh
     * one for the same entry so it can be shown again. The entry must be in the list, since
     * indexOf gives -1 otherwise and set would throw.
     */
    private void updateInterstitial(Interstitial2 interstitial) {
        int index = interstitials.indexOf(interstitial);
        interstitials.set(index, interstitial);
        if (interstitial.getState().equals(InterstitialState.SHOWED)) {
            loadInterstitial(interstitial);
        }
    }


    /**
     * Load interstitial ad
     *
     * @param interstitial the interstitial to load with its network's adapter
     */
    protected void loadInterstitial(final Interstitial2 interstitial) {

        // Network names must match the enum constants exactly, because valueOf is case-sensitive.
        // A name such as "admob" becomes DUMMY, nothing is loaded, and the entry keeps its current
        // state.
        AdNetwork network;
        try {
            network = AdNetwork.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException ex) {
            network = AdNetwork.DUMMY;
        }
        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getInterstitialState());

        // Each load builds a new adapter and replaces the field for that network, so a later show
        // goes through the adapter from the most recent load of that network. The listener is set
        // before loading so the adapter's callbacks have a target.
        switch (network) {
            case ADMOB:
                admobInterstitial = new AdMobAdapter();
                admobInterstitial.listener = this;
                admobInterstitial.loadInterstitial(this, interstitial);
                break;
            case STARTAPP:
                startAppInterstitial = new StartAppAdapter();
                startAppInterstitial.listener = this;
                startAppInterstitial.loadInterstitial(this, interstitial);
                break;
            case FACEBOOK:
                facebookInterstitial = new FacebookAdapter();
                facebookInterstitial.listener = this;
                facebookInterstitial.loadInterstitial(this, interstitial);
                break;
            case APPNEXT:
                appnextInterstitial = new AppnextAdapter();
                appnextInterstitial.listener = this;
                appnextInterstitial.loadInterstitial(this, interstitial);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the first LOADED entry in priority order and returns it, or returns null when none is
     * LOADED, or when its adapter reports a timeout because its own ad is not ready.
     */
    protected Interstitial2 showInterstitial() {

        // Stops at the first LOADED entry without trying later ones. Example: states [FAILED,
        // LOADED, LOADED] only ever show the second entry.
        for (Interstitial2 interstitial : interstitials) {
            if (interstitial.getState().equals(InterstitialState.LOADED)) {
                switch (AdNetwork.valueOf(interstitial.getNetworkType())) {
                    case ADMOB:
                        admobInterstitial.showInterstitial(interstitial);
                        break;
                    case STARTAPP:
                        startAppInterstitial.showInterstitial(interstitial);
                        break;
                    case FACEBOOK:
                        facebookInterstitial.showInterstitial(interstitial);
                        break;
                    case APPNEXT:
                        appnextInterstitial.showInterstitial(interstitial);
                        break;
                    default:
                        return null;
                }
                // AdMob and Appnext report SHOWED during the show call, which also starts the
                // reload. Facebook and StartApp report display through later callbacks, so their
                // entry can still be LOADED when it is returned here.
                return interstitial.getState().equals(InterstitialState.INIT) ? null : interstitial;
            }
        }
        return null;
    }


    @Override
    public void loadBanners() {

        // The adapters call this from their banner failure callbacks; the first call adds the
        // banner named by the second-banner settings.
        if (bannerPending) {
            addBannerView(settings.getSecondBannerNetwork(), settings.getSecondBannerPlacementId());
        }
        bannerPending = false;
    }


    /**
     * Expects bannerContainer to be set before a banner is added; an unknown network name adds
     * nothing.
     */
    protected void addBannerView(String network, String placementId) {

        AdNetwork adNetwork;
        try {
            adNetwork = AdNetwork.valueOf(network);
        } catch (IllegalArgumentException ex) {
            adNetwork = AdNetwork.DUMMY;
        }

        switch (adNetwork) {
            case ADMOB:
                admobBanner = new AdMobAdapter();
                admobBanner.listener = this;
                // The AdMob adapter returns a view without loading it, so the request is built
                // here with one registered test device and loaded before the view goes into the
                // container.
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) admobBanner.createBannerView(this, placementId);
                AdRequest adMobRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adMobRequest);
                bannerContainer.addView(adView);
                break;
            case STARTAPP:
                startAppBanner = new StartAppAdapter();
                startAppBanner.listener = this;
                // For StartApp, Facebook and Appnext the view comes from the adapter ready to add;
                // the Facebook and Appnext adapters start its load themselves.
                bannerContainer.addView(startAppBanner.createBannerView(this, placementId));
                break;
            case FACEBOOK:
                facebookBanner = new FacebookAdapter();
                facebookBanner.listener = this;
                bannerContainer.addView(facebookBanner.createBannerView(this, placementId));
                break;
            case APPNEXT:
                appnextBanner = new AppnextAdapter();
                appnextBanner.listener = this;
                bannerContainer.addView(appnextBanner.createBannerView(this, placementId));
                break;
            default:
                break;
        }


    }


    /**
     * Indexes interstitials by id, then takes ids in display order from the chosen row. Example:
     * row {3, 1} gives [entry 3, entry 1]. An id missing from the config is skipped.
     */
    private void buildInterstitialOrder(int adGroups) {
        interstitialsById = new HashMap<>();
        interstitials = new ArrayList<>();

        try {
            for (Interstitial2 interstitial : settings.getInterstitials()) {
                interstitialsById.put(interstitial.getId(), interstitial);
            }
            // A row index past the end falls back to row 0; with two rows, adGroups 5 uses row 0.
            if (adGroups >= settings.getInterstitialOrder().length){
                adGroups = 0;//default interstitial order
            }
            int[] order = settings.getInterstitialOrder()[adGroups];

            for (Integer id : order) {
                if (interstitialsById.containsKey(id)) {
                    interstitials.add(interstitialsById.get(id));
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // An empty order array or a negative adGroups ends up here before anything is added,
            // so the list stays empty.
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e) {
            // Other exceptions, such as a null interstitial list in the config, are printed and
            // leave whatever was added so far.
            e.printStackTrace();
        }

    }


}
