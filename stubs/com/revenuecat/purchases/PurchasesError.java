// Stand-in for RevenueCat's PurchasesError (see Purchases).
package com.revenuecat.purchases;

public final class PurchasesError
{
}
