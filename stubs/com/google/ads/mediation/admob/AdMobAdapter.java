// Stand-in for Google Mobile Ads' AdMob adapter: only the class that names the network extras.
package com.google.ads.mediation.admob;

/**
 * Empty in this stub, unlike the real adapter class.
 */
public final class AdMobAdapter
{
}
