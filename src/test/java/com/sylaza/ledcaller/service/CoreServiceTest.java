/*
 * Robolectric tests for CoreService, which shows an overlay panel through the window manager while
 * the phone rings. The shadow TelephonyManager drives call states, panels reads the views added to
 * the shadow window manager, the Contacts provider supplies one contact, and a torch callback
 * records flash changes. The tests cover the number and contact display, replacing the panel on a
 * second ring, no blinking when the panel cannot be added, blinking that stops on offhook,
 * answering with a headset-hook key pair, a timer that ticks once a second, the speaker toggle,
 * and rejecting through ITelephony. The @After step resets the call state and the static
 * ITelephony override so nothing carries into the next test.
 */
package com.sylaza.ledcaller.service;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.sylaza.ledcaller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    CoreService service;
    TelephonyManager telephony;

    /** Contacts with one entry, Ann at 555, who has a photo. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection so its columns line up with what the lookup
            // asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The contact photo lookup queries the contact's photo path, which gets one row
            // holding a PNG blob.
            if (uri.getPath().endsWith("/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // A 4x4 image is enough for decodeStream to return a bitmap, so usr_photo gets a
                // drawable.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[]{png.toByteArray()});
            } else if (uri.getLastPathSegment().equals("555")) {
                // The lookup for 555 returns _ID 7 and the name Ann; any other number gets an
                // empty cursor, which numberWithoutContactIsShown relies on.
                cursor.addRow(new Object[]{7, "Ann"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void create() {
        service = Robolectric.buildService(CoreService.class).create().get();
        telephony = service.getSystemService(TelephonyManager.class);
    }

    @After
    public void idle() {
        // Back to idle so a panel or blinking from one test does not carry into the next.
        shadowOf(telephony).setCallState(CALL_STATE_IDLE);
        // The ITelephony override is static, so the one set by
        // rejectEndsCallThroughITelephonyAndRemovesPanel is cleared here.
        TelephonyManager.setupITelephonyForTest(null);
    }

    private List<View> panels() {
        // The shadow window manager keeps every view added and not yet removed, which is how the
        // tests see panels.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View ring(String number) {
        // The assertion right after this, with no looper idle, shows the panel is added while the
        // state change is delivered.
        shadowOf(telephony).setCallState(CALL_STATE_RINGING, number);
        assertEquals(1, panels().size());
        return panels().get(0);
    }

    private String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingShowsNumberAndContactAndIdleRemovesPanel() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View panel = ring("555");
        assertEquals("555", text(panel, R.id.phone_number));
        // For a known contact the name is shown in the call_time view, as this assertion expects.
        assertEquals("Ann", text(panel, R.id.call_time));
        assertNotNull(((ImageView) panel.findViewById(R.id.usr_photo)).getDrawable());
        shadowOf(telephony).setCallState(CALL_STATE_IDLE);
        assertTrue(panels().isEmpty());
    }

    @Test
    public void numberWithoutContactIsShown() {
        assertEquals("556", text(ring("556"), R.id.phone_number));
    }

    @Test
    public void secondRingingReplacesThePanel() {
        ring("555");
        // ring asserts exactly one panel, so the second ring replaces the first panel rather than
        // adding another.
        assertEquals("556", text(ring("556"), R.id.phone_number));
    }

    private List<Boolean> torch(CountDownLatch blink) {
        CameraManager cameras = service.getSystemService(CameraManager.class);
        // Adds camera "0" so the service has a torch to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A copy-on-write list, because torch changes can be recorded off the test thread while
        // the test reads them.
        List<Boolean> torch = new CopyOnWriteArrayList<>();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch.add(enabled);
                blink.countDown();
            }
        }, null);
        return torch;
    }

    @Test
    public void panelThatCannotBeAddedDoesNotBlink() throws Exception {
        // A latch of zero, since this test waits with a sleep instead of counting blinks.
        List<Boolean> torch = torch(new CountDownLatch(0));
        // Every WindowManager method throws BadTokenException, so adding the panel fails.
        service.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    throw new WindowManager.BadTokenException();
                });
        shadowOf(telephony).setCallState(CALL_STATE_RINGING, "555");
        // Two seconds with no torch turned on shows that blinking only starts after the panel is
        // added.
        Thread.sleep(2000);
        assertFalse(torch.contains(true));
    }

    @Test
    public void flashBlinksWhileRingingAndStopsOnOffhook() throws Exception {
        CameraManager cameras = service.getSystemService(CameraManager.class);
        // Waits for the first on and off, up to 3 seconds, without idling the main looper, so the
        // blinking runs in real time.
        CountDownLatch blink = new CountDownLatch(2);
        List<Boolean> torch = torch(blink);
        ring("555");
        assertTrue(blink.await(3, TimeUnit.SECONDS));
        assertEquals(List.of(true, false), torch.subList(0, 2));
        int before = torch.size();
        // After offhook, 1.3 seconds pass with no new torch-on and the torch ends off.
        shadowOf(telephony).setCallState(CALL_STATE_OFFHOOK);
        Thread.sleep(1300);
        assertFalse(torch.subList(before, torch.size()).contains(true));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void acceptAnswersWithHeadsetHookThenTimerCountsOncePerSecond() {
        View panel = ring("555");
        // Accept sends a headset-hook key pair through AudioManager: a down event, then an up
        // event.
        panel.findViewById(R.id.accept).performClick();
        List<KeyEvent> keys = shadowOf(service.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents();
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, keys.get(1).getKeyCode());
        // Only when the state turns offhook are the end and speaker buttons expected to be
        // visible.
        shadowOf(telephony).setCallState(CALL_STATE_OFFHOOK);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.end).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.speaker).getVisibility());
        // The first idle shows 00:00, and each further second of looper time adds one, giving
        // 00:01 and then 00:02.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", text(panel, R.id.call_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(panel, R.id.call_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", text(panel, R.id.call_time));
    }

    @Test
    public void speakerTogglesSpeakerphone() {
        View speaker = ring("555").findViewById(R.id.speaker);
        AudioManager audio = service.getSystemService(AudioManager.class);
        // Each click flips the speakerphone: the first turns it on, the second turns it off.
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void rejectEndsCallThroughITelephonyAndRemovesPanel() {
        boolean[] ended = {false};
        // The injected ITelephony records endCall; reject must call it and remove the panel.
        TelephonyManager.setupITelephonyForTest(new ITelephony.Default() {
            public boolean endCall() {
                ended[0] = true;
                return true;
            }
        });
        ring("555").findViewById(R.id.reject).performClick();
        assertTrue(ended[0]);
        assertTrue(panels().isEmpty());
    }
}
