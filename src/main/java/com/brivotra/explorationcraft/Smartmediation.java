/*
 * Builds one interstitial and one rewarded ad in onCreate, passes itself as the listener of both,
 * and forwards show requests to them. Interstitial results come back only as log lines under the
 * tag smartties, which the tests read. Rewarded-video state goes on to the activity's static
 * native method.
 */
package com.brivotra.explorationcraft;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The activity's ad mediator: it owns the interstitial and the rewarded video, and hands the
 * rewarded video's state on to the engine.
 */
public class Smartmediation implements AdmobAdsInt.AdmobInterface, AdmobRewardAds.AdmobRewardInterface
{
    private final Context context;
    private final explorationcraft launcher;
    private AdmobAdsInt interstitial;
    private AdmobRewardAds rewardAds;

    public Smartmediation(Context context, explorationcraft launcher)
    {
        this.context = context;
        this.launcher = launcher;
    }

    /**
     * Must run before ShowAds or ShowRewardAds; until then both fields are null and those calls
     * throw.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        interstitial = new AdmobAdsInt(context, launcher, this);
        rewardAds = new AdmobRewardAds(context, launcher, this);
    }

    public void ShowAds()
    {
        interstitial.ShowAds(false);
    }

    public void ShowRewardAds(int type)
    {
        rewardAds.showRewardedVideo(type);
    }

    @Override
    public void nativeStateReward(int type, int isLoaded)
    {
        explorationcraft.nativeRewardAds(type, isLoaded);
    }

    @Override
    public void on_succes()
    {
        Log.v("smartties", "on_succes");
    }

    @Override
    public void on_fail()
    {
        Log.v("smartties", "on_fail");
    }
}
