/*
 * Shows a full-screen overlay panel during phone calls, driven by call-state changes from
 * TelephonyManager. RINGING builds a CallPanelView and adds it to the WindowManager, OFFHOOK
 * switches that panel to its connected layout with a running timer, and IDLE removes and releases
 * it. The panel calls back through CallListener: accept simulates a headset hook press, while
 * reject and end try to end the call and then remove the panel. callPanel and panelShown are the
 * shared state, and panelShown is true only between a successful addView and the matching
 * removeView.
 */
package com.sylaza.ledcaller.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sylaza.ledcaller.view.CallPanelView;

import unnamed.AdUtils;
import unnamed.CallListener;

public class CoreService extends BaseService implements CallListener {

    TelephonyManager telephonyManager;
    WindowManager windowManager;
    String callerNumber;
    boolean panelShown;

    CallPanelView callPanel;
    /**
     * One set of parameters is reused for every panel that is added, and it is filled in onCreate.
     */
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The number is stored on every state change before the switch, so showCallPanel reads
            // the number from the same event.
            callerNumber = incomingNumber;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    showCallPanel();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    hideCallPanel();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (null != callPanel) {
                            // Nothing happens when no panel exists, for example when OFFHOOK was
                            // not preceded by RINGING.
                            callPanel.startTimer().showConnected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Registering for LISTEN_CALL_STATE is what drives the listener; if it fails, the
            // failure is only logged and the service gets no call events.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // TYPE_TOAST lets a service add the panel as a window over other apps; FLAG_NOT_FOCUSABLE
        // leaves key input with the window below, while touches on the panel still reach its
        // buttons.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // The size comes from displayMetrics, which BaseService.onCreate sets; that is why
        // super.onCreate must run first.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // LISTEN_NONE detaches the listener so that no call events reach a destroyed service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    private final void showCallPanel() {
        // A panel still shown from an earlier RINGING event is removed and released first.
        hideCallPanel();
        try {
            callPanel = new CallPanelView(context);
            callPanel.setCallListener(this);
            callPanel.setPhoneNumber(callerNumber);
            windowManager.addView(callPanel, layoutParams);
            panelShown = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A panel that was not added still stops its flash task and GIF.
            if (callPanel != null) {
                callPanel.release();
            }
        }
    }

    private final void hideCallPanel() {
        try {
            // Without this check, removeView would run for a panel that was never added, or twice
            // for one panel, as when onReject hides it and the following IDLE event hides it
            // again.
            if (!panelShown) {
                return;
            }
            windowManager.removeView(callPanel);
            callPanel.release();
            callPanel = null;
            panelShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReject() {
        // endCall runs first, so the call is already ending when the overlay disappears; the IDLE
        // event that follows finds panelShown false and does nothing.
        endCall();
        hideCallPanel();
    }

    @Override
    public void onAccept() {
        // The panel stays up; the OFFHOOK event that results calls startTimer and showConnected on
        // it.
        sendMediaButtonEvent();
    }

    @Override
    public void onEnd() {
        onReject();
    }

    // Ends the call through the hidden ITelephony interface
    private final void endCall() {
        try {
            // Both methods are passed by name to AdUtils.invokeMethod; a null result skips the
            // endCall step, and any exception is only logged.
            final Object iTelephony = AdUtils.invokeMethod(telephonyManager, "getITelephony", new Object[0]);
            if (iTelephony != null) {
                AdUtils.invokeMethod(iTelephony, "endCall", new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Answers the call by simulating a headset button press
    private void sendMediaButtonEvent() {
        try {
            // Before Lollipop, an ordered ACTION_MEDIA_BUTTON broadcast carries only the key-up
            // event; from Lollipop on, AudioManager dispatches a full down-then-up press.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                sendOrderedBroadcast(mediaButtonIntent, null);
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                audioManager.dispatchMediaKeyEvent(downEvent);
                audioManager.dispatchMediaKeyEvent(upEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
