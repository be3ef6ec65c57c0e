// Stand-in for FMOD's Java class, which ships only with the FMOD SDK: the sound engine is native
// and not here, so init and close are only logged.
package org.fmod;

import android.content.Context;
import android.util.Log;

public final class FMOD
{
    public static void init(Context context)
    {
        Log.i("fmod", "init");
    }

    public static void close()
    {
        Log.i("fmod", "close");
    }
}
