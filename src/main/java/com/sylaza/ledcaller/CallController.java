package com.sylaza.ledcaller;

import android.telecom.Call;
import android.telecom.VideoProfile;

/** Holds the latest call that the in-call service added, so the call screen can answer or end it. */
public class CallController {
    private static final CallController instance = new CallController();
    private Call call;

    public static CallController getInstance() {
        return instance;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void answer() {
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    public void disconnect() {
        if (call != null) {
            call.disconnect();
        }
    }
}
