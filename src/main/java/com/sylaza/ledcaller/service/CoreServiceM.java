/*
 * Receives calls from the telecom framework as an InCallService and hands them to the app's own
 * call screen. Each added call gets the shared state callback and is stored in CallController. A
 * ringing call opens CallCommingActivity in mode 0 and a connecting call opens it in mode 1. While
 * registered, the callback turns the ACTIVE and DISCONNECTED states into app broadcasts, and
 * onCallRemoved unregisters it.
 */
package com.sylaza.ledcaller.service;

import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.sylaza.ledcaller.CallController;
import com.sylaza.ledcaller.activity.CallCommingActivity;

public class CoreServiceM extends InCallService {
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    private Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            switch (state) {
                case Call.STATE_ACTIVE:
                    // This is sent for any registered call that reaches ACTIVE, whether incoming
                    // or outgoing.
                    sendBroadcast(new Intent("com.sylaza.ledcaller.OUT_GOING_CONNECT_ACTION"));
                    break;
                case Call.STATE_DISCONNECTED:
                    // disconnect
                    sendBroadcast(new Intent("com.sylaza.ledcaller.OUT_GOING_DISCONNECT_ACTION"));
                    break;
            }
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        try {
            call.registerCallback(callCallback);
            CallController.getInstance().setCall(call);
            // The value -1 marks any other starting state, for which no activity is started.
            int mode = -1;
            if (call.getState() == Call.STATE_RINGING) {
                // Incoming call
                mode = 0;
            } else if (call.getState() == Call.STATE_CONNECTING) {
                // Outgoing call
                mode = 1;
            }
            if (mode != -1) {
                // For a handle such as tel:5551234 the scheme-specific part is 5551234; a missing
                // handle throws, the catch logs it, and no activity opens.
                String phoneNumber = call.getDetails().getHandle().getSchemeSpecificPart();
                CallCommingActivity.start(context, phoneNumber, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callCallback);
    }
}
