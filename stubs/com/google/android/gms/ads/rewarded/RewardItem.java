// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MyApp calls.
package com.google.android.gms.ads.rewarded;

/**
 * This has no getAmount or getType, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
