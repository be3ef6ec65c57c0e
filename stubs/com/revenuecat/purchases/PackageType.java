// Stand-in for RevenueCat's PackageType (see Purchases).
package com.revenuecat.purchases;

public enum PackageType
{
    /**
     * Only LIFETIME exists here; RevenueCat's enum has more package types.
     */
    LIFETIME
}
