/*
 * Wraps the shared rewarded video ad and forwards its lifecycle events to one observer as (type,
 * isLoaded) pairs. The constructor registers this object as listener and starts a load. Closes and
 * load failures trigger another load, capped at five attempts by tryToLoadCount, which a
 * successful load resets. showRewardedVideo records the caller's type only when an ad is ready,
 * and the later reward event reports that type.
 */
package com.brivotra.explorationcraft;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardAds implements RewardedVideoAdListener
{
	
    private RewardedVideoAd mRewardedVideoAd;

	private AdmobRewardInterface Observer = null;
	public String isEEA="0";
    /**
     * Load requests since the last successful load; loadRewardedVideoAd stops issuing them once
     * this reaches 5.
     */
    public int tryToLoadCount=0;

	public AdmobRewardAds(Context context,
			explorationcraft androidLauncher,
			AdmobRewardInterface Observer) 
	{
		
        this.Observer = Observer;

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(androidLauncher);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
       loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // Skipped when an ad is already loaded or five attempts have been made. For example, after
        // four failures the count is 4, a fifth request runs, and it becomes 5.
        if(!mRewardedVideoAd.isLoaded() && tryToLoadCount<5) {
            tryToLoadCount++;
            Log.v("smartties","loadRewardedVideoAd ");
            Log.v("smartties"," ");
            Log.v("smartties"," ");
            Log.v("smartties"," ");
            Bundle extras = new Bundle();
            extras.putString("npa", isEEA);

            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adRequest.addTestDevice("612763F3A9589C8199CBF255B371B7F7");
            adRequest.addTestDevice("B440849B05ADD78F8F02163DB112A642");
            adRequest.addTestDevice("B5741D733F2C9F8BAB539AAA47E5FAFF");

            AdRequest request = adRequest.build();
            mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request);
        }
    }


    public void showRewardedVideo(int type){
        if (mRewardedVideoAd.isLoaded()) {
            // The type is stored only when an ad is ready. Otherwise nothing is shown and
            // typeReward keeps its previous value.
            typeReward = type;
            mRewardedVideoAd.show();
        }
    }

    /**
     * Type of the last video shown. Starts at 0 and is passed to the observer only by the reward
     * event.
     */
    private int typeReward=0;
	    private void nativeRewardAds(int type,int isLoaded)
	    {

	        try
	        {
	            if(Observer!=null) 
	            {
	            	// A reward event reports the type of the video that was shown
	            	if(type!=-1) type=typeReward;
	            	// Any type other than -1 is replaced by typeReward; only onRewarded passes
	            	// one, its 1. Every other event sends -1 unchanged.
	            	Observer.nativeStateReward(type,isLoaded);
	            }          
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
	 
	    public interface AdmobRewardInterface 
	    {
	        /**
	         * isLoaded is 1 after a load, 0 after a close or failed load, and -1 for other events.
	         */
	        void nativeStateReward(int type,int isLoaded);
	    }
	
    @Override
    public void onRewardedVideoAdLeftApplication() {
    	nativeRewardAds(-1,-1);
    	Log.v("smartties","onRewardedVideoAdLeftApplication");
    }


    @Override
    public void onRewardedVideoAdClosed() {
        nativeRewardAds(-1,0);
        Log.v("smartties","onRewardedVideoAdClosed");
        // Prepares the next video, still subject to the five-attempt cap.
        loadRewardedVideoAd();
    }


    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    	nativeRewardAds(-1,0);
    	Log.v("smartties","onRewardedVideoAdFailedToLoad");
    	loadRewardedVideoAd();
    }


    @Override
    public void onRewardedVideoAdLoaded() {
    	// Resetting the counter restores the full five attempts for later reloads.
    	tryToLoadCount=0;
    	nativeRewardAds(-1,1);
    	Log.v("smartties","onRewardedVideoAdLoaded");
    }


    @Override
    public void onRewardedVideoAdOpened() {
    	nativeRewardAds(-1,-1);
    	Log.v("smartties","onRewardedVideoAdOpened");
    }


    @Override
    public void onRewarded(RewardItem item) {
    	// The 1 only marks this as a reward; nativeRewardAds swaps it for typeReward.
    	nativeRewardAds(1,-1);
    	Log.v("smartties","onRewarded");
    }

    @Override
    public void onRewardedVideoStarted() {
    	nativeRewardAds(-1,-1);
    	Log.v("smartties","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
    }



}
