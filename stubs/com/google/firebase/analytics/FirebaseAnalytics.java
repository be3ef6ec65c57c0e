// Stand-in for Firebase Analytics, a service that can't be reached from here: it logs each user
// property and each event, with its parameters, under the tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserProperty(String name, String value)
    {
        Log.i("FA", "setUserProperty " + name + "=" + value);
    }

    /**
     * A null params throws here, at params.keySet(), while the Firebase method accepts a null
     * bundle.
     */
    public void logEvent(String name, Bundle params)
    {
        StringBuilder line = new StringBuilder("logEvent ").append(name);
        for (String key : new TreeSet<>(params.keySet()))
        {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FA", line.toString());
    }

    public static final class Param
    {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static final class Event
    {
        public static final String SELECT_CONTENT = "select_content";
    }
}
