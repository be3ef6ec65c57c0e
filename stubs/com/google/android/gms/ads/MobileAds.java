// Stand-in for Google Mobile Ads, an ad service that can't be reached from here: its ads load
// and show nothing real, and answer later on the main looper, as the service does.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds
{
    public static final String TAG = "Ads";

    /** Set by tests only: every load then fails with ERROR_CODE_NO_FILL. */
    public static boolean noFill;

    /** The one shared rewarded video; tests set it to null to start from a new one. */
    public static RewardedVideoAd rewardedVideoAd;

    /**
     * The context is ignored in this stub.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }
}
