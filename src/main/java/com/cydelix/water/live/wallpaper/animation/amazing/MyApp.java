/*
 * Manages app-wide ad and consent state: Application start initializes the ads SDK and gets the
 * consent information, and, when the test-mode flag allows, preloads one rewarded ad and two
 * interstitial ads. All state is static and shared by every activity. Each ad slot holds at most
 * one ready ad. A loading flag for each slot stops overlapping requests. Each show method takes
 * the cached ad, clears the slot and starts a reload when the ad is dismissed or fails to show, so
 * every loaded ad is shown once.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class MyApp extends Application {
    private static final String TAG = "MyApp";
    private static final String AD_UNIT_ID_REWARDED = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTERSTITIAL_1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    private static final String AD_UNIT_ID_INTERSTITIAL_2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";

    /**
     * One cached ad per slot; null means nothing is ready yet. The preload methods only start a
     * request while their slot is null.
     */
    private static RewardedAd rewardedAd;
    private static InterstitialAd interstitialAd1;
    private static InterstitialAd interstitialAd2;
    private static Context appContext;
    private static ConsentInformation consentInformation;
    /**
     * Counts consecutive failed rewarded loads. A successful load resets it to 0. It is never
     * reset for interstitials, which do not retry.
     */
    private static int retryCount = 0;
    private static final int MAX_RETRIES = 3;
    /**
     * Indexed by retryCount, so the first, second and third retries wait 2 s, 5 s and 10 s.
     */
    private static final int[] RETRY_DELAYS_MS = new int[]{2000, 5000, 10000};

    /**
     * Set while a rewarded request is in flight so repeated preload calls start only one request.
     * It is cleared in both load callbacks.
     */
    private static boolean isLoading = false;
    private static boolean isInterstitialLoading1 = false; // Flag to prevent multiple loads
    private static boolean isInterstitialLoading2 = false; // Flag to prevent multiple loads

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the static show callbacks can start reloads without holding on to the activity
        // that showed the ad.
        appContext = this;
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The SDK is initialized before any preload below issues a request.
        MobileAds.initialize(this);

        // Ads are only preloaded when the test mode flag is set
        if (Water_Constant_App.isTestMode) {
            preloadRewardedAd(this);
            preloadInterstitialAd1(this);
            preloadInterstitialAd2(this);
        } else {
            Log.d(TAG, "Ads are disabled for testing mode");
        }
    }

    /**
     * Runs onConsentFinished exactly once on every path: after the consent form closes or is not
     * needed, after a form error, or after the info update fails. The caller's flow continues
     * either way. It depends on consentInformation having been set in onCreate.
     */
    public static void requestConsent(final Activity activity, final Runnable onConsentFinished) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    Log.d(TAG, "Consent info updated.");
                    // Shows the form only when the updated consent status requires it. Any
                    // loadAndShowError is ignored, and the callback still runs.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                if (onConsentFinished != null) {
                                    onConsentFinished.run();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    Log.w(TAG, "Consent request failed: " + requestConsentError.getMessage());
                    if (onConsentFinished != null) {
                        onConsentFinished.run();
                    }
                }
        );
    }

    /**
     * Does nothing if an ad is already cached or a request is running. A failed load is not
     * retried here, so the slot stays empty until this method is called again, for example after a
     * show.
     */
    public static void preloadInterstitialAd1(Context context) {
        if (interstitialAd1 == null && !isInterstitialLoading1) {
            isInterstitialLoading1 = true;
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(context, AD_UNIT_ID_INTERSTITIAL_1, request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd1 = ad;
                            isInterstitialLoading1 = false;
                            Log.d(TAG, "Interstitial Ad 1 preloaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd1 = null;
                            isInterstitialLoading1 = false;
                            Log.d(TAG, "Interstitial Ad 1 failed to load: " + loadAdError.getMessage());
                        }
                    });
        }
    }

    /**
     * Mirror of slot 1 with its own ad field and loading flag, so the two interstitials load
     * independently.
     */
    public static void preloadInterstitialAd2(Context context) {
        if (interstitialAd2 == null && !isInterstitialLoading2) {
            isInterstitialLoading2 = true;
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(context, AD_UNIT_ID_INTERSTITIAL_2, request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd2 = ad;
                            isInterstitialLoading2 = false;
                            Log.d(TAG, "Interstitial Ad 2 preloaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd2 = null;
                            isInterstitialLoading2 = false;
                            Log.d(TAG, "Interstitial Ad 2 failed to load: " + loadAdError.getMessage());
                        }
                    });
        }
    }

    /**
     * Always ends by running onAdFinished (if non-null): after dismissal, after a failure to show,
     * or at once when no ad is cached. Callers can therefore place their next step in that
     * Runnable.
     */
    public static void showInterstitialAd1IfAvailable(Activity activity, Runnable onAdFinished) {
        if (interstitialAd1 != null) {
            interstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The slot must be cleared before preloading, because preloadInterstitialAd1
                    // skips the request while interstitialAd1 is non-null.
                    interstitialAd1 = null;
                    preloadInterstitialAd1(appContext); // Preload for future use
                    if (onAdFinished != null) {
                        onAdFinished.run();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    interstitialAd1 = null;
                    preloadInterstitialAd1(appContext); // Retry loading
                    if (onAdFinished != null) {
                        onAdFinished.run();
                    }
                }
            });
            interstitialAd1.show(activity);
        } else {
            // No ad is ready, so the flow continues immediately. No load is triggered on this
            // path.
            if (onAdFinished != null) {
                onAdFinished.run();
            }
        }
    }

    /**
     * Same contract as showInterstitialAd1IfAvailable, applied to the second slot.
     */
    public static void showInterstitialAd2IfAvailable(Activity activity, Runnable onAdFinished) {
        if (interstitialAd2 != null) {
            interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd2 = null;
                    preloadInterstitialAd2(appContext); // Preload for future use
                    if (onAdFinished != null) {
                        onAdFinished.run();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    interstitialAd2 = null;
                    preloadInterstitialAd2(appContext); // Retry loading
                    if (onAdFinished != null) {
                        onAdFinished.run();
                    }
                }
            });
            interstitialAd2.show(activity);
        } else {
            if (onAdFinished != null) {
                onAdFinished.run();
            }
        }
    }

    /**
     * Starts a rewarded load unless an ad is cached or a load is running. Failures are retried
     * with increasing delays, up to MAX_RETRIES times in a row.
     */
    public static void preloadRewardedAd(final Context context) {
        if (rewardedAd == null && !isLoading) {
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(context, AD_UNIT_ID_REWARDED, request,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            isLoading = false;
                            retryCount = 0; // Reset retry count on success
                            Log.d(TAG, "Rewarded ad preloaded successfully.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                            isLoading = false;
                            Log.d(TAG, "Failed to preload rewarded ad: " + loadAdError.getMessage());

                            // Trace: 1st failure, retryCount 0, waits 2000 ms and becomes 1; 2nd
                            // waits 5000 ms and becomes 2; 3rd waits 10000 ms and becomes 3; the
                            // 4th failure stops retrying. Math.min keeps the index within the
                            // delay array.
                            if (retryCount < MAX_RETRIES) {
                                int delay = RETRY_DELAYS_MS[Math.min(retryCount, RETRY_DELAYS_MS.length - 1)];
                                retryCount++;
                                // The retry is posted to the main thread and reuses the context
                                // passed to this call.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    preloadRewardedAd(context);
                                }, delay);
                                Log.d(TAG, "Retrying to load rewarded ad in " + delay + "ms (Attempt " + retryCount + ")");
                            }
                        }
                    });
        }
    }

    /**
     * onRewarded runs only if the user earns the reward, not on dismissal. If no ad is cached, it
     * never runs; only a load is requested. Callers can check isAdAvailable first.
     */
    public static void showRewardedAd(Activity activity, Runnable onRewarded) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    preloadRewardedAd(appContext);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                    preloadRewardedAd(appContext);
                }
            });

            // The reward listener is separate from the full-screen callback: closing the ad early
            // dismisses it without calling onRewarded.
            rewardedAd.show(activity, rewardItem -> {
                if (onRewarded != null) {
                    onRewarded.run();
                }
            });
            // Cleared right after show, so isAdAvailable reports false while the ad is on screen.
            // The dismiss or failure callback then finds the slot null and can start the reload.
            rewardedAd = null;
        } else {
            // This is a no-op if a load, including a pending retry chain, is already in flight.
            preloadRewardedAd(appContext);
        }
    }

    /**
     * Reports only the rewarded slot; the interstitial slots are not considered.
     */
    public static boolean isAdAvailable() {
        return rewardedAd != null;
    }
}
