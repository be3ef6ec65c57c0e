/*
 * Checks each job of the activity end to end, starting it through Launcher.launch so the storage
 * grant and the setup have already run. A test clears ShadowLog where it wants only the calls it
 * triggers, acts on the activity or posts a message code to its handler, idles the main looper so
 * the posted work runs, and then compares the log lines under the engine, FA, Ads and fmod tags.
 */
package com.brivotra.explorationcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.brivotra.explorationcraft.util.IabBroadcastReceiver;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.StoreProduct;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the activity does, through the activity as the launcher builds it. */
public class JobsTest extends JobsBase
{
    /**
     * All six flags must be set and no others, since the tests compare with equality; the activity
     * has to restore exactly this value.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void launchStartsTheGameWithThePermission()
    {
        // launch has granted storage and answered the pending request, so this covers the granted
        // start.
        explorationcraft activity = Launcher.launch().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The static box must be the very view inflated from the layout.
        assertSame(activity.findViewById(R.id.boite), explorationcraft.box);
        assertSame(activity.GLESView, myNDK.view);
        assertSame(activity, myNDK.main);
        assertTrue(log("fmod").contains("init"));
        // Each ad kind loads exactly once at start, and each request carries npa 0, as AdRequest's
        // toString prints it.
        assertEquals(List.of("interstitial loadAd ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX npa=0",
                "rewarded loadAd ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX npa=0"), log("Ads"));
        List<String> engine = engine();
        // The grant must reach the engine before the launch call.
        assertTrue(engine.indexOf("nativePermissionGranted 1") < engine.indexOf("nativeLaunch"));
        assertTrue(log("Purchases").contains("configure"));
    }

    @Test
    public void lifecycleReachesTheEngine()
    {
        ActivityController<explorationcraft> controller = Launcher.launch();
        // Clearing here leaves only the lifecycle calls in the log.
        ShadowLog.clear();

        controller.pause().stop().restart().resume().pause().stop().destroy();

        // Seven transitions give six native calls: destroy sends nothing to the engine and only
        // closes fmod.
        assertEquals(List.of("nativePause", "nativeStop", "nativeRestart", "nativeResume", "nativePause", "nativeStop"),
                engine());
        assertEquals(List.of("close"), log("fmod"));
    }

    @Test
    public void missingPermissionIsAskedFor()
    {
        // Built without Launcher, so nothing grants storage or answers a request.
        explorationcraft activity = Robolectric.buildActivity(explorationcraft.class).setup().get();

        assertEquals("Storage permission is required to save your progress", ShadowToast.getTextOfLatestToast());
        assertTrue(engine().contains("nativePermissionGranted 0"));
        assertFalse(engine().contains("nativeLaunch"));
        // No request has been made yet: it is posted with a delay and appears, with code 3, only
        // after 1500 ms of clock.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idleFor(1500);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void setupSendsPricesEntitlementPrivacyAndRewardDay()
    {
        // Only one store product exists, so the prices list below is null everywhere except at
        // 210diamonds.
        Purchases.storeProducts.put("210diamonds", new StoreProduct("210diamonds", "1,99 €", "EUR"));
        Purchases.entitlements.put("fullversionEntitlement", true);
        System.setProperty("engine.dayreward", "2");
        RuntimeEnvironment.getApplication().getSharedPreferences("explorationcraft", Context.MODE_PRIVATE)
                .edit().putInt("privacy", 1).commit();

        Launcher.launch();

        List<String> engine = engine();
        // Prices follow the order of the 21 product ids in the second list: 210diamonds is second,
        // so its price sits second, and every id without a store product gives null.
        assertTrue(engine.contains("nativeInappSymbole EUR [null, 1,99 €, null, null, null, null, null, null, null, null,"
                + " null, null, null, null, null, null, null, null, null, null, null] [100diamonds, 210diamonds,"
                + " 550diamonds, 1140diamonds, 2400diamonds, 1000gold, 2100gold, 5500gold, 11400gold, 24000gold,"
                + " discount100diamonds, discount210diamonds, discount550diamonds, discount1140diamonds,"
                + " discount2400diamonds, discount1000gold, discount2100gold, discount5500gold, discount11400gold,"
                + " discount24000gold, fullversion] 0"));
        assertTrue(engine.contains("nativeRestoreInApp 1"));
        assertTrue(engine.contains("nativePrivacyStatue 1"));
        // Reward day 2 maps to property 3, the third of 1, 2, 3, 5, 7 when counting days from 0.
        assertTrue(log("FA").contains("setUserProperty dailyreward=3"));
    }

    @Test
    public void paidFullVersionIsRestored()
    {
        Purchases.storeProducts.put("fullversion", new StoreProduct("fullversion", "4.99", "USD"));
        // Both purchases go through, but only fullversion exists as a store product.
        Purchases.purchasesGoThrough = true;
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        activity.ShowInApp(1);
        activity.OpengInApp("2400diamonds");
        idle();

        // The two requests together send only the full-version restore; 2400diamonds has no
        // product here, so nothing comes of it.
        assertEquals(List.of("nativeRestoreInApp 1"), engine());
    }

    @Test
    public void privacyConsentIsSavedAndSent()
    {
        explorationcraft activity = Launcher.launch().get();

        activity.AskPolicy(1);
        // AskPolicy posts its work, so the dialog exists only after the looper runs.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's text must carry at least one link.
        assertTrue(((TextView) shadowOf(dialog).getView()).getUrls().length > 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button stores 1, tells the engine and sets Appodeal consent to true.
        assertEquals(1, activity.getAgreementNoNDK());
        assertTrue(engine().contains("nativePrivacyStatue 1"));
        assertEquals(Boolean.TRUE, Appodeal.consent);
    }

    @Test
    public void loadedInterstitialIsShownAndReloadedOnClose()
    {
        explorationcraft activity = Launcher.launch().get();
        // The interstitial was already loaded at launch, so ShowAds finds it ready.
        ShadowLog.clear();

        activity.ShowAds();
        idle();

        assertEquals(List.of("on_succes"), log("smartties"));
        // InterstitialAd reports closed after it is shown, and that close starts a new load, hence
        // the second line.
        assertEquals(List.of("interstitial show", "interstitial loadAd ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX npa=0"),
                log("Ads"));
    }

    @Test
    public void rewardedVideoReportsItsTypeToTheEngine()
    {
        explorationcraft activity = Launcher.launch().get();
        // The load at launch has already reported -1 1 to the engine.
        assertTrue(engine().contains("nativeRewardAds -1 1"));
        ShadowLog.clear();

        activity.ShowRewardAds(4);
        idle();

        // Type 4 reaches the engine once among the show's callbacks, and the sequence ends at -1 1
        // again once the new load fills.
        assertEquals(List.of("nativeRewardAds -1 -1", "nativeRewardAds -1 -1", "nativeRewardAds 4 -1",
                "nativeRewardAds -1 0", "nativeRewardAds -1 1"), engine());
    }

    @Test
    public void trackersLogTheirEventAndDailyRewardsTheirProperty()
    {
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        activity.Tracker_game();
        activity.Tracker_craft();
        activity.Tracker_multi();
        activity.Tracker_option();
        activity.Tracker_skin();
        for (String day : new String[] {"1", "2", "3", "5", "7"}) activity.SendLogString("dailyreward" + day);
        idle();

        List<String> analytics = log("FA");
        // Each tracker logs a select_content event named after it; of the daily rewards, only
        // dailyreward1 is checked as an event.
        for (String item : new String[] {"Game", "Craft", "Multi", "Option", "Skin", "dailyreward1"})
        {
            assertTrue(item, analytics.contains("logEvent select_content content_type=" + item
                    + " item_id=item_id item_name=" + item));
        }
        // Every day string also sets the dailyreward user property to that same value.
        for (String day : new String[] {"1", "2", "3", "5", "7"})
        {
            assertTrue(day, analytics.contains("setUserProperty dailyreward=" + day));
        }
    }

    @Test
    public void toastIsShown()
    {
        explorationcraft activity = Launcher.launch().get();

        activity.ShowToast("Saved");
        // ShowToast posts to the handler, so the toast appears only after idling.
        idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirPages()
    {
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        // Codes 3 and 6 both open this app's store page, and code 8 opens the store page of the
        // package passed as obj.
        send(3, null);
        assertEquals("market://details?id=com.brivotra.explorationcraft", nextPage(activity));
        send(6, null);
        assertEquals("market://details?id=com.brivotra.explorationcraft", nextPage(activity));
        send(8, "com.example.other");
        assertEquals("market://details?id=com.example.other", nextPage(activity));
        // Code 5 opens the profile page through the app scheme.
        send(5, null);
        assertEquals("twitter://user?screen_name=BrightfieldPlay", nextPage(activity));

        List<String> analytics = log("FA");
        // Four links give only three events, so one of the four codes logs none.
        assertEquals(3, analytics.size());
        for (String item : new String[] {"Market", "Promo", "Twitter"})
        {
            assertTrue(item, analytics.contains("logEvent select_content content_type=" + item
                    + " item_id=item_id item_name=" + item));
        }
    }

    /**
     * Pops the next started intent, so calls must follow the order of the sends; it fails if that
     * intent is not ACTION_VIEW, and throws if nothing was started.
     */
    static String nextPage(explorationcraft activity)
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void typedCharactersGoToTheEngine()
    {
        explorationcraft activity = Launcher.launch().get();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowLog.clear();

        activity.Show_keyboard();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Each typed character goes to the engine at once and the box is emptied, so it never
        // keeps any text.
        explorationcraft.box.append("ok");
        assertEquals("", explorationcraft.box.getText().toString());
        // Both Done and Next close the keyboard.
        explorationcraft.box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        activity.Show_keyboard();
        explorationcraft.box.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Message 0 feeds its string to the engine one character at a time, just as typing does.
        send(0, "go");
        activity.Show_keyboard();
        activity.Hide_keyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // ok and then go give four one-letter calls, in order.
        assertEquals(List.of("nativeKey o", "nativeKey k", "nativeKey g", "nativeKey o"), engine());
    }

    @Test
    public void backAndMenuKeysReachTheEngine()
    {
        explorationcraft activity = Launcher.launch().get();
        ShadowLog.clear();

        // The back key sends 1; a single menu key-down sends nativeMenu twice and is consumed.
        activity.onBackPressed();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

        assertEquals(List.of("nativeKeyBack 1", "nativeMenu", "nativeMenu"), engine());
    }

    @Test
    public void saveCheckReadsTheSaveFile() throws Exception
    {
        explorationcraft activity = Launcher.launch().get();
        File save = new File(Environment.getExternalStorageDirectory(), "data/com.brivotra.explorationcraft/save");

        // With no save file, the check returns 1.
        assertEquals(1, activity.verify_save());
        save.getParentFile().mkdirs();
        for (String content : Arrays.asList("PUBLICITE 1", "pixelconquest", "PUBLICITE 0"))
        {
            // Each content is written after a LEVEL line; only a PUBLICITE 1 line gives 1, while
            // another word or PUBLICITE 0 gives 0.
            Files.writeString(save.toPath(), "LEVEL 3\n" + content + "\n");
            assertEquals(content, content.equals("PUBLICITE 1") ? 1 : 0, activity.verify_save());
        }
    }

    @Test
    public void immersiveModeComesBack()
    {
        explorationcraft activity = Launcher.launch().get();
        View decor = activity.getWindow().getDecorView();
        // Launch has already set the immersive flags.
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing the flags and reporting the change makes the activity set them again; so does
        // regaining focus.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void broadcastReceiverForwardsToItsListener()
    {
        int[] received = {0};
        Context context = RuntimeEnvironment.getApplication();

        // A receiver with a listener calls it once per broadcast; a receiver with null handles the
        // broadcast without throwing and counts nothing.
        new IabBroadcastReceiver(() -> received[0]++).onReceive(context, new Intent("any"));
        new IabBroadcastReceiver(null).onReceive(context, new Intent("any"));

        assertEquals(1, received[0]);
    }
}
