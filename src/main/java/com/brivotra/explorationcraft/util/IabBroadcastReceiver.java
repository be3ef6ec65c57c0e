/*
 * Receives broadcasts and passes each one on to a listener's receivedBroadcast, whatever the
 * intent holds.
 */
package com.brivotra.explorationcraft.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    /**
     * Fixed at construction and may be null, in which case onReceive does nothing.
     */
    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener mListener) {
       this.mListener = mListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
