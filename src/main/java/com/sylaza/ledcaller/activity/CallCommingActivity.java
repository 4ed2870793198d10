/*
 * Shows a full-screen panel for one call and turns its buttons into CallController actions: accept
 * answers, while reject and end both disconnect. start carries the number and mode as extras, and
 * onCreate builds the CallPanelView and shows it connected at once for mode 1. onCreate also
 * registers a receiver for two actions, which stays registered until onDestroy. A connect
 * broadcast starts the panel's timer, and the other action closes the screen.
 */
package com.sylaza.ledcaller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.sylaza.ledcaller.CallController;
import com.sylaza.ledcaller.view.CallPanelView;

import unnamed.CallListener;

/** Full-screen call screen for a call from CoreServiceM; mode 0 is ringing, 1 outgoing. */
public class CallCommingActivity extends Activity implements CallListener {
    /**
     * The receiver's filter holds only these two actions, so any intent reaching onReceive that is
     * not CONNECT_ACTION is DISCONNECT_ACTION.
     */
    static final String CONNECT_ACTION = "com.sylaza.ledcaller.OUT_GOING_CONNECT_ACTION";
    static final String DISCONNECT_ACTION = "com.sylaza.ledcaller.OUT_GOING_DISCONNECT_ACTION";

    CallPanelView panel;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CONNECT_ACTION.equals(intent.getAction())) {
                // showConnected is chained on what startTimer returns, so the timer starts before
                // the connected layout is shown.
                panel.startTimer().showConnected();
            } else {
                finish();
            }
        }
    };

    public static void start(Context context, String phoneNumber, int mode) {
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, as when a service
        // opens this screen.
        context.startActivity(new Intent(context, CallCommingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("phoneNumber", phoneNumber)
                .putExtra("mode", mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new CallPanelView(this);
        panel.setCallListener(this);
        panel.setPhoneNumber(getIntent().getStringExtra("phoneNumber"));
        setContentView(panel);
        // A missing mode extra reads as 0, so the screen keeps its ringing form.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            panel.showConnected();
        }
        IntentFilter filter = new IntentFilter(CONNECT_ACTION);
        filter.addAction(DISCONNECT_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the flag is passed so the receiver is not exported; earlier versions
            // take no flag.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, before the panel is released, so no later
        // broadcast reaches a released panel.
        unregisterReceiver(receiver);
        panel.release();
        super.onDestroy();
    }

    /**
     * CallController ignores each of these presses while no call has been set.
     */
    @Override
    public void onAccept() {
        CallController.getInstance().answer();
    }

    @Override
    public void onReject() {
        CallController.getInstance().disconnect();
    }

    @Override
    public void onEnd() {
        CallController.getInstance().disconnect();
    }
}
