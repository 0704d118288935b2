package com.lorsavex.server.mcpe.ads;

/**
 * Each label equals the constant's own name, so getInsterstitialState() returns the same text as
 * name().
 */
public enum InterstitialState {

    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    InterstitialState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }

    public String getInsterstitialState() {
        return insterstitialState;
    }
}
