/*
 * Listens for phone call-state changes and runs the supplied IoAction when the phone starts
 * ringing, ignoring every other state. Exceptions from the action are logged and swallowed, and
 * the base handler runs afterwards in every case.
 */
package com.game.mrr.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.game.mrr.callbacks.IoAction;

public class CallStateListener extends PhoneStateListener {
    private IoAction listener;

    public CallStateListener(IoAction listener) {
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        try {
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // A null listener is allowed, and ringing then does nothing.
                if (null != listener)
                    listener.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(this.getClass().getSimpleName(), "ON_CALL", e);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
