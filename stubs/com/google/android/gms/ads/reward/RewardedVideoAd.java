// Stand-in for Google Mobile Ads' RewardedVideoAd (see MobileAds): a load fills unless
// MobileAds.noFill is set; showing a loaded video uses it up, and it then reports opened,
// started, completed, rewarded and closed, in that order.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedVideoAd
{
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request)
    {
        Log.i(MobileAds.TAG, "rewarded loadAd " + adUnitId + " " + request);
        main.post(() -> {
            if (MobileAds.noFill)
            {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded) return;
        loaded = false;
        Log.i(MobileAds.TAG, "rewarded show");
        // Runs all five callbacks in one task with no video, whereas the SDK plays the video and
        // rewards only a completed view.
        main.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {});
            listener.onRewardedVideoAdClosed();
        });
    }
}
