/*
 * Answers whether the device has a connected network right now, looking only at the active
 * network.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Water_NetworkUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
