/*
 * Holds one ad setup: two banner network and placement pairs, cross-promotion data, a
 * last-activity setting, and a list of interstitials with a two-level int ordering table. The
 * class has no constructor or setters, so every field stays null until it is filled in by other
 * means.
 */
package com.lorsavex.server.mcpe.ads;

import java.util.List;

public class AdConfig {

    private String firstBannerNetwork;
    private String firstBannerPlacementId;
    private String secondBannerNetwork;
    private String secondBannerPlacementId;
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String crossPromotionTitle;
    private String crossPromotionDescription;
    private String showLastActivity;
    private String moreApps;
    private List<Interstitial2> interstitials;
    private int[][] interstitialOrder;

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * configuration.
     */
    public List<Interstitial2> getInterstitials() {
        return interstitials;
    }

    /**
     * Returns the same array object, so writes to its rows alter this configuration.
     */
    public int[][] getInterstitialOrder() {
        return interstitialOrder;
    }

    public String getShowLastActivity() {
        return showLastActivity;
    }
}
