// Stand-in for RevenueCat's Purchases, a billing service that can't be reached from here. It
// answers unpaid: its store starts empty, a purchase fails and a customer has no entitlement,
// until a test's own call changes the static fields below. Each answer comes later, on the main
// looper, as the service's do.
package com.revenuecat.purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revenuecat.purchases.interfaces.GetStoreProductsCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Purchases
{
    private static final String TAG = "Purchases";

    /** The store's products by SKU; only tests add to it. */
    public static final Map<String, StoreProduct> storeProducts = new HashMap<>();
    /** The customer's entitlements, whether each is active; only tests grant them. */
    public static final Map<String, Boolean> entitlements = new HashMap<>();
    /** Only a test sets it: purchases are then paid. */
    public static boolean purchasesGoThrough;

    private static Purchases sharedInstance;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The configuration is ignored, and each call replaces the shared instance with a fresh one.
     */
    public static void configure(PurchasesConfiguration configuration)
    {
        Log.i(TAG, "configure");
        sharedInstance = new Purchases();
    }

    /**
     * Gives null before configure is called, where RevenueCat's throws instead.
     */
    public static Purchases getSharedInstance()
    {
        return sharedInstance;
    }

    /**
     * onError is never called here; a SKU missing from storeProducts is just left out of the list.
     */
    public void getNonSubscriptionSkus(List<String> skus, GetStoreProductsCallback callback)
    {
        Log.i(TAG, "getNonSubscriptionSkus " + skus);
        main.post(() -> {
            List<StoreProduct> found = new ArrayList<>();
            for (String sku : skus)
            {
                if (storeProducts.containsKey(sku)) found.add(storeProducts.get(sku));
            }
            callback.onReceived(found);
        });
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, PurchaseCallback callback)
    {
        // The package must not be null, as the service's own parameter: a null one throws here.
        String sku = packageToPurchase.getProduct().getSku();
        Log.i(TAG, "purchasePackage " + sku + (purchasesGoThrough ? " paid" : " not paid"));
        main.post(() -> {
            if (purchasesGoThrough)
            {
                callback.onCompleted(new StoreTransaction(Collections.singletonList(sku)), customerInfo());
            }
            else
            {
                // The error carries no code or message, and userCancelled is always false.
                callback.onError(new PurchasesError(), false);
            }
        });
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback)
    {
        Log.i(TAG, "restorePurchases " + entitlements);
        main.post(() -> callback.onReceived(customerInfo()));
    }

    public void getOfferings(ReceiveOfferingsListener listener)
    {
        Log.i(TAG, "getOfferings");
        // Always an empty Offerings, with no current offering.
        main.post(() -> listener.onReceived(new Offerings()));
    }

    private static CustomerInfo customerInfo()
    {
        Map<String, EntitlementInfo> all = new HashMap<>();
        for (Map.Entry<String, Boolean> entitlement : entitlements.entrySet())
        {
            all.put(entitlement.getKey(), new EntitlementInfo(entitlement.getValue()));
        }
        return new CustomerInfo(new EntitlementInfos(all));
    }
}
