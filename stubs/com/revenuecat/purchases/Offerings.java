// Stand-in for RevenueCat's Offerings (see Purchases): the store here has none.
package com.revenuecat.purchases;

public final class Offerings
{
}
