// Stand-in for Google Mobile Ads' InterstitialAd (see MobileAds): a load fills unless
// MobileAds.noFill is set; showing a loaded ad uses it up, and it then reports closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd
{
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        Log.i(MobileAds.TAG, "interstitial loadAd " + adUnitId + " " + request);
        main.post(() -> {
            // Fills at once unless noFill, with no network fetch, and calls the listener
            // unchecked; the SDK fetches an ad and needs no listener.
            if (MobileAds.noFill)
            {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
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
        Log.i(MobileAds.TAG, "interstitial show");
        main.post(() -> listener.onAdClosed());
    }
}
