/*
 * Covers the branches the jobs rest on: each permission request code, refused consent, purchases
 * made before setup or left unpaid, the reward-day table, failed ad loads and web fallbacks for
 * links. Tests use Launcher.launch unless a branch needs the grant withheld, clear ShadowLog
 * before the step under test, and read the engine, FA, Ads and smartties tags.
 */
package com.brivotra.explorationcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.MobileAds;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends JobsBase
{
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Storage permission

    @Test
    public void refusalOnCode3LaunchesAnywayAndOnCode4AsksAgain()
    {
        // Without Launcher the request stays unanswered, and 1500 ms lets it fire with code 3.
        explorationcraft activity = Robolectric.buildActivity(explorationcraft.class).setup().get();
        idleFor(1500);
        ShadowLog.clear();

        Launcher.answerPermission(activity, PackageManager.PERMISSION_DENIED);
        // A denial on code 3 still launches, with the engine told 0 first.
        assertEquals(List.of("nativePermissionGranted 0", "nativeLaunch"), engine());
        ShadowLog.clear();
        ShadowToast.reset();
        // On code 4, a denial tells the engine, shows the toast and asks again with code 3 after
        // the same delay, not at once.
        activity.onRequestPermissionsResult(4, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("nativePermissionGranted 0"), engine());
        assertEquals("Storage permission is required to save your progress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idleFor(1500);
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void askPermissionTellsTheEngineOnCode5()
    {
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        // Trace: while granted, a call gives 1 with no request; once denied, a call sends 0 and
        // asks with code 5, and the code-5 answer is sent too, 1 here; the shadow still denies, so
        // the next call sends 0 again before the denied answer adds another 0.
        activity.AskPermission();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        activity.AskPermission();
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        Launcher.answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        activity.AskPermission();
        Launcher.answerPermission(activity, PackageManager.PERMISSION_DENIED);

        assertEquals(List.of("nativePermissionGranted 1", "nativePermissionGranted 0", "nativePermissionGranted 1",
                "nativePermissionGranted 0", "nativePermissionGranted 0"), engine());
    }

    // Privacy consent

    @Test
    public void refusedConsentIsSavedAndSent()
    {
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        // The neutral button refuses: agreement -1 is stored and sent, and Appodeal consent
        // becomes false.
        activity.AskPolicy(0);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();

        assertEquals(-1, activity.getAgreementNoNDK());
        assertEquals(List.of("nativePrivacyStatue -1"), engine());
        assertEquals(Boolean.FALSE, Appodeal.consent);
    }

    // Purchases

    @Test
    public void buyingBeforeSetupIsOnlyLogged()
    {
        // Without the grant the game never launches; a purchase then only logs that its products
        // are not initialized and never reaches purchasePackage.
        explorationcraft activity = Robolectric.buildActivity(explorationcraft.class).setup().get();

        activity.ShowInApp(0);
        idle();

        assertTrue(log("ButtonClicker2000").contains("Sku not initialized revenuecat"));
        assertFalse(log("Purchases").stream().anyMatch(line -> line.startsWith("purchasePackage")));
    }

    @Test
    public void unpaidBuysNothingAndAPaidConsumableIsConsumed()
    {
        Purchases.storeProducts.put("550diamonds", new StoreProduct("550diamonds", "4.99", "USD"));
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        // While purchases don't go through, nothing reaches the engine.
        activity.OpengInApp("550diamonds");
        idle();
        assertEquals(List.of(), engine());
        Purchases.purchasesGoThrough = true;
        // A paid consumable is reported as consumed by its id, with a trailing 0.
        activity.OpengInApp("550diamonds");
        idle();

        assertEquals(List.of("nativeInappConsummed 550diamonds 0"), engine());
    }

    @Test
    public void inactiveEntitlementIsNotRestored()
    {
        // The entitlement exists but is inactive, so no restore is sent.
        Purchases.entitlements.put("fullversionEntitlement", false);

        Launcher.launch();

        assertFalse(engine().contains("nativeRestoreInApp 1"));
    }

    // Reward day

    @Test
    public void rewardDayMapsToItsProperty()
    {
        Launcher.launch();
        String[] property = {"1", "2", "3", "5", "7"};

        // Each day index from 0 to 4 is replayed through message 20; day 3, for example, sets
        // property 5.
        for (int day = 0; day < property.length; day++)
        {
            ShadowLog.clear();
            System.setProperty("engine.dayreward", "" + day);
            send(20, null);
            assertEquals(List.of("setUserProperty dailyreward=" + property[day]), log("FA"));
        }
    }

    // Ads

    @Test
    public void interstitialRetriesAFailedLoadOnce()
    {
        // Every load fails from the start, so nothing is ever ready to show.
        MobileAds.noFill = true;
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        activity.ShowAds();
        idle();

        // ShowAds reports failure, and the Ads log holds just two lines rather than an endless run
        // of reloads.
        assertEquals(List.of("on_fail"), log("smartties"));
        assertEquals(2, log("Ads").size());
    }

    @Test
    public void rewardedVideoLoadsFiveTimesAtMostAfterALoad()
    {
        explorationcraft activity = Launcher.launch().get();
        // The video loaded at launch stays ready; only loads after this point fail.
        MobileAds.noFill = true;
        ShadowLog.clear();

        activity.ShowRewardAds(1);
        idle();
        activity.ShowRewardAds(2);
        idle();

        // The first call shows that video; across both calls exactly five loads are logged, so the
        // retries stop, and type 2 never reaches the engine with -1.
        assertEquals(List.of("rewarded show"), log("Ads").subList(0, 1));
        assertEquals(5, log("Ads").stream().filter(line -> line.startsWith("rewarded loadAd")).count());
        assertFalse(engine().contains("nativeRewardAds 2 -1"));
    }

    // Links

    @Test
    public void linksFallBackToTheWebWhenNoAppTakesThem()
    {
        explorationcraft activity = Launcher.launch().get();
        // checkActivities makes startActivity need a handler; only the https pages get one, so
        // each link falls back from its app scheme to its web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] pages = {"https://play.google.com/store/apps/details?id=com.brivotra.explorationcraft",
                "https://play.google.com/store/apps/details?id=com.example.other", "https://twitter.com/#!/BrightfieldPlay"};
        for (String page : pages)
        {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }

        send(3, null);
        assertEquals(pages[0], JobsTest.nextPage(activity));
        send(8, "com.example.other");
        assertEquals(pages[1], JobsTest.nextPage(activity));
        send(5, null);
        assertEquals(pages[2], JobsTest.nextPage(activity));
    }
}
