/*
 * Robolectric tests for CoreServiceM as an in-call service: adding a call opens
 * CallCommingActivity with number and mode, the screen's buttons reach the call's adapter through
 * CallController, and state changes drive the screen. add builds a real Call by reflection whose
 * adapter is a dynamic proxy recording method names, so adapterCalls shows which telecom requests
 * were made and in what order. open builds the activity from the intent the service started, and
 * close destroys it after each test so its receiver does not outlive the test.
 */
package com.sylaza.ledcaller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.sylaza.ledcaller.R;
import com.sylaza.ledcaller.activity.CallCommingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceMTest {
    CoreServiceM service;
    /**
     * Names of the IInCallAdapter methods invoked, in call order, across all calls added in one
     * test.
     */
    List<String> adapterCalls = new ArrayList<>();
    ActivityController<CallCommingActivity> screen;

    @Before
    public void create() {
        service = Robolectric.buildService(CoreServiceM.class).create().get();
    }

    @After
    public void close() {
        // Tests that never call open leave screen null, so there is nothing to destroy.
        if (screen != null) {
            screen.destroy();
        }
    }

    /** A call to tel:555 in the given state, added to the service, whose adapter records calls. */
    private Call add(int state) {
        // The handler records the method name and returns null for every call; the requests
        // checked here return nothing.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    adapterCalls.add(method.getName());
                    return null;
                });
        // The Call constructor is reached by reflection with id c1 and this app's package, and
        // wraps the recording proxy in an InCallAdapter.
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, null), from(String.class, "c1"),
                from(InCallAdapter.class, new InCallAdapter(adapter)), from(String.class, "com.sylaza.ledcaller"), from(int.class, 35));
        // The details carry the handle tel:555, from which the service takes the "555" extra that
        // the first test checks.
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(new ParcelableCall.ParcelableCallBuilder()
                .setId("c1").setState(state).setHandle(Uri.parse("tel:555")).setCannedSmsResponses(new ArrayList<>())
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>()).createParcelableCall()));
        // The state is set on the call as well as in its details, so both views of it agree.
        shadowOf(call).setState(state);
        service.onCallAdded(call);
        return call;
    }

    /** Opens the call screen that the service started. */
    private CallCommingActivity open() {
        // Building from the exact started intent gives the activity the same number and mode
        // extras the service chose.
        screen = Robolectric.buildActivity(CallCommingActivity.class, shadowOf(service).getNextStartedActivity()).setup();
        return screen.get();
    }

    @Test
    public void addedCallsOpenCallScreenWithNumberAndMode() {
        add(Call.STATE_RINGING);
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(CallCommingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("555", intent.getStringExtra("phoneNumber"));
        // A ringing call opens the screen in mode 0, and the connecting call below opens it in
        // mode 1.
        assertEquals(0, intent.getIntExtra("mode", -1));
        add(Call.STATE_CONNECTING);
        assertEquals(1, shadowOf(service).getNextStartedActivity().getIntExtra("mode", -1));
    }

    @Test
    public void screenAnswersAndRejectsThroughController() {
        add(Call.STATE_RINGING);
        Activity activity = open();
        activity.findViewById(R.id.accept).performClick();
        activity.findViewById(R.id.reject).performClick();
        // One answer and then one disconnect on this call show that CallController holds the call
        // the service added.
        assertEquals(List.of("answerCall", "disconnectCall"), adapterCalls);
    }

    @Test
    public void activeStartsTimerAndDisconnectedClosesScreen() {
        Call call = add(Call.STATE_RINGING);
        Activity activity = open();
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // Idling the main looper delivers the state callback and the resulting broadcast to the
        // screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end).getVisibility());
        // The end button becomes visible and the timer text starts at 00:00 once the call turns
        // active.
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.call_time)).getText().toString());
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // A disconnected call makes the screen finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedCallSendsNoBroadcast() {
        Call call = add(Call.STATE_RINGING);
        service.onCallRemoved(call);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // Once the call is removed, a later state change must send no broadcast at all.
        assertTrue(shadowOf(service.getApplication()).getBroadcastIntents().isEmpty());
    }
}
