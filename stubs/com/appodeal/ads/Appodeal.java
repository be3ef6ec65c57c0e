// Stand-in for the Appodeal SDK, an ad service that can't be reached from here: it keeps and
// logs the privacy consent.
package com.appodeal.ads;

import android.util.Log;

public final class Appodeal
{
    public static Boolean consent;

    public static void updateConsent(boolean consent)
    {
        Appodeal.consent = consent;
        Log.i("Appodeal", "updateConsent " + consent);
    }
}
