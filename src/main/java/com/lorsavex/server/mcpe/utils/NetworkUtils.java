/*
 * Wraps two Android services the screens share: a connectivity check through the system
 * ConnectivityManager, and string storage in the app's default SharedPreferences.
 */
package com.lorsavex.server.mcpe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Connectivity check and the string preferences that carry the ad config between screens.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network, as when the device has no connection at all, counts as offline
        // instead of throwing.
        return network != null && network.isConnected();
    }

    public static void savePreference(Context context, String key, String value) {
        // apply() makes the value readable at once and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing was saved under the key.
     */
    public static String readPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
