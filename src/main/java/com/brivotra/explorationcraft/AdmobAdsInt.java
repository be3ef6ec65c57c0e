/*
 * Wraps one AdMob interstitial ad. The constructor creates it, attaches a listener and requests
 * the first ad at once. ShowAds shows a loaded ad and calls the observer's on_succes; otherwise it
 * requests a new ad and calls on_fail unless face is true. The listener reloads after each close.
 * After a failed load it retries only while the static tryInst counter is zero or below. Every
 * request carries isEEA as the "npa" network extra and the same test device list.
 */
package com.brivotra.explorationcraft;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdsInt {

    /**
     * Count of failed loads. It is static, so every instance shares it. It is reset to 0 on a
     * successful load and on each ShowAds call.
     */
    static public int tryInst=0;
    private InterstitialAd mInterstitialAd;
    private AdmobInterface Observer = null;
    /**
     * Read each time a request is built. The constructor's first request always sends the default
     * "0", so a value set after construction affects only later requests.
     */
    public String isEEA="0";
    public AdmobAdsInt(Context context,
            explorationcraft androidLauncher,
            AdmobInterface Observer){
        this.Observer = Observer;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing the counter lets the next failure retry once again.
                tryInst=0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                if(tryInst<=0) {
                    // Only the first failure since the last reset reloads. With tryInst at 0 the
                    // reload runs and the counter becomes 1. A second failure finds 1, skips the
                    // reload and leaves 2.
                    Bundle extras = new Bundle();
                    extras.putString("npa", isEEA);

                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    adRequest.addTestDevice("612763F3A9589C8199CBF255B371B7F7");
                    adRequest.addTestDevice("B440849B05ADD78F8F02163DB112A642");
                    adRequest.addTestDevice("B5741D733F2C9F8BAB539AAA47E5FAFF");

                    AdRequest request = adRequest.build();
                    mInterstitialAd.loadAd(request);
                }

                tryInst++;
            }

            @Override
            public void onAdClosed()
                {
                    // Reloads after a close so the next ShowAds can find an ad ready. This path
                    // ignores tryInst.
                    Bundle extras = new Bundle();
                    extras.putString("npa", isEEA);
                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    adRequest.addTestDevice("612763F3A9589C8199CBF255B371B7F7");
                    adRequest.addTestDevice("B440849B05ADD78F8F02163DB112A642");
                    adRequest.addTestDevice("B5741D733F2C9F8BAB539AAA47E5FAFF");

                    AdRequest request = adRequest.build();
                    mInterstitialAd.loadAd(request);
                }
        });



          {
              // Initial load, issued before any caller can change isEEA.
              Bundle extras = new Bundle();
              extras.putString("npa", isEEA);
              AdRequest.Builder adRequest = new AdRequest.Builder();
              adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
              adRequest.addTestDevice("612763F3A9589C8199CBF255B371B7F7");
              adRequest.addTestDevice("B440849B05ADD78F8F02163DB112A642");
              adRequest.addTestDevice("B5741D733F2C9F8BAB539AAA47E5FAFF");

              AdRequest request = adRequest.build();
              mInterstitialAd.loadAd(request);
          }


    }


    public void ShowAds(boolean face){
        // Resetting here allows one more retry if the load below fails.
        tryInst=0;
        {

            //googleAds
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The observer is told of success as soon as show() is called, not when the ad
                // closes.
                success_ad();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", isEEA);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                adRequest.addTestDevice("612763F3A9589C8199CBF255B371B7F7");
                adRequest.addTestDevice("B440849B05ADD78F8F02163DB112A642");
                adRequest.addTestDevice("B5741D733F2C9F8BAB539AAA47E5FAFF");
                AdRequest request = adRequest.build();
                mInterstitialAd.loadAd(request);
                // With face true only the reload happens and no failure is reported.
                if(!face) fail_ad();
            }

        }

    }





    public interface AdmobInterface {
        public void on_succes();
        public void on_fail();
    }
    public void success_ad() {
        try {

            // Exceptions thrown by the observer are caught and printed, so they never reach the ad
            // listener or ShowAds.
            if (Observer != null) Observer.on_succes();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fail_ad() {
        try {
            if (Observer != null) Observer.on_fail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
