/*
 * Base class for the Robolectric tests, with helpers that read log messages by tag and drive the
 * main looper. The ad and purchase classes keep static state, so the after-each reset puts it back
 * for the next test.
 */
package com.brivotra.explorationcraft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.revenuecat.purchases.Purchases;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the logs that the stand-ins write, the main looper, and their reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase
{
    @After
    public void resetStandIns()
    {
        // Without this reset, a no-fill flag, a shared video or a store product set by one test
        // would leak into the next, because these statics outlive a single test.
        MobileAds.noFill = false;
        MobileAds.rewardedVideoAd = null;
        Purchases.storeProducts.clear();
        Purchases.entitlements.clear();
        Purchases.purchasesGoThrough = false;
        System.clearProperty("engine.dayreward");
    }

    static List<String> log(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static List<String> engine()
    {
        return log("engine");
    }

    static void idle()
    {
        // Runs every task already due without moving the clock; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void send(int what, Object obj)
    {
        explorationcraft.handler.obtainMessage(what, obj).sendToTarget();
        idle();
    }
}
