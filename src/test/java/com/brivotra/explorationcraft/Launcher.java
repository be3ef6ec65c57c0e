/*
 * Starts the activity the way the tests need it: created and resumed, its delayed permission
 * request allowed to fire, storage granted, that request answered with a grant, and the main
 * looper drained. start is a runnable entry point that prints the log, and the other tests use
 * launch and answerPermission.
 */
package com.brivotra.explorationcraft;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start. Robolectric is Android here: this builds the activity as Android does, answers the
 * storage-permission request as a user who allows it, and returns. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void start()
    {
        ShadowLog.stream = System.out;
        launch();
    }

    static ActivityController<explorationcraft> launch()
    {
        ActivityController<explorationcraft> controller = Robolectric.buildActivity(explorationcraft.class).setup();
        // The activity asks for storage only after a 1500 ms delay, so the clock must move forward
        // before there is a request to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(controller.get(), PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    // Answers the activity's pending permission request as Android does
    static void answerPermission(Activity activity, int result)
    {
        // Robolectric records the permission request as an activity started for result; if none is
        // pending, this line throws a NullPointerException.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // The extras use the platform's result keys, so the activity receives
        // onRequestPermissionsResult with its own request code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }
}
