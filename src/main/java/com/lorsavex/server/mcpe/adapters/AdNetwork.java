/*
 * Ad networks chosen by name; the activity maps any unrecognised name to DUMMY, which loads
 * nothing.
 */
package com.lorsavex.server.mcpe.adapters;

public enum AdNetwork {
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    AdNetwork(String label) {
        this.label = label;
    }
}
