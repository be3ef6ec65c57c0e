/*
 * A GLSurfaceView whose class loading also loads the native library; LaunchNDK calls into the
 * engine and then posts message 20 to the activity's static handler, the same code RulesTest
 * replays to rerun the reward-day step.
 */
package com.brivotra.explorationcraft;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.AttributeSet;

/**
 * The game's view. Loading the class loads the native engine, before the activity's first
 * native call.
 */
public class GLView extends GLSurfaceView
{
    static
    {
        System.loadLibrary("explorationcraft");
    }

    public GLView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static native void nativeKey(String key);
    private static native void nativeLaunch();

    // Starts the game, then asks the activity for its setup (purchases, privacy, reward day)
    public void LaunchNDK()
    {
        nativeLaunch();
        // explorationcraft.handler must already exist when LaunchNDK runs, or this line throws.
        Message message = explorationcraft.handler.obtainMessage();
        message.what = 20;
        explorationcraft.handler.sendMessage(message);
    }
}
