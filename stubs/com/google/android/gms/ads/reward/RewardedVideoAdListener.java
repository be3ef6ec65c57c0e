// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the rewarded video's callbacks.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener
{
    void onRewardedVideoAdLeftApplication();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdFailedToLoad(int errorCode);
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdOpened();
    void onRewarded(RewardItem item);
    void onRewardedVideoStarted();
    void onRewardedVideoCompleted();
}
