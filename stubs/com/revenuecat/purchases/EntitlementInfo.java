// Stand-in for RevenueCat's EntitlementInfo (see Purchases).
package com.revenuecat.purchases;

public final class EntitlementInfo
{
    private final boolean active;

    public EntitlementInfo(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }
}
