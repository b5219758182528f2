// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MyApp calls.
// A load always succeeds: the ad reaches onAdLoaded, posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * The SDK's class has no such method.
     */
    public void deliver(AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> onAdLoaded(ad));
    }
}
