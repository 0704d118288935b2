/*
 * Describes one interstitial ad by id, placement and network type, with a mutable state that
 * callers move through InterstitialState values.
 */
package com.lorsavex.server.mcpe.ads;

public class Interstitial2 {

    private int id;
    private String placementId;
    private String networkType;
    /**
     * Every new instance starts at INIT; setState is the only way to change it.
     */
    private InterstitialState state = InterstitialState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public InterstitialState getState() {
        return state;
    }

    public void setState(InterstitialState state) {
        this.state = state;
    }

    /**
     * Two instances are equal when their ids match, whatever their placement, network or state.
     */
    @Override
    public boolean equals(Object o) {
        Interstitial2 other = (Interstitial2) o;
        return id == other.getId();
    }

    @Override
    public String toString() {
        // Builds a multi-line debug dump under a dashed separator, printing the state's enum
        // constant name.
        return "-------------------\n" +
                " id: " + id + "\n" +
                " placementId: " + placementId + "\n" +
                " networkType: " + networkType + "\n" +
                " state: " + state.toString() + "\n";
    }
}
