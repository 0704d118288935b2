package com.lorsavex.server.mcpe.ads;

/**
 * Each label equals the constant's own name, so getInterstitialState() returns the same text as
 * name().
 */
public enum InterstitialState {

    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String interstitialState;

    InterstitialState(String interstitialState) {
        this.interstitialState = interstitialState;
    }

    public String getInterstitialState() {
        return interstitialState;
    }
}
