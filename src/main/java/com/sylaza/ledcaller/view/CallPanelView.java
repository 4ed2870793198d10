/*
 * An overlay panel for one call: it shows the caller's number, contact photo and name, an animated
 * GIF, accept, reject, end and speaker buttons and, once connected, a running call timer.
 * Construction inflates the layout, loads the chosen GIF and, when the flash setting is 1,
 * schedules repeated camera-flash blinks on a background executor. The owner feeds it through
 * setCallListener and setPhoneNumber and switches it with startTimer and showConnected. Calling
 * release, or detaching the view, stops the timer, the blinks and the GIF and frees the camera.
 * The blink task and release share the camera fields and synchronize on the view.
 */
package com.sylaza.ledcaller.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaza.ledcaller.R;
import com.smartad.smtadlibrary.Endpoints;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.CallHelper;
import unnamed.CallListener;
import unnamed.CallSettings;
import unnamed.ContactInfo;
import unnamed.SettingsManager;

public class CallPanelView extends FrameLayout implements View.OnClickListener {
    CameraManager cameraManager;
    /**
     * It is used only below Android M, opened on the first blink and kept until release.
     */
    Camera camera;
    /**
     * It is the preview texture set before startPreview in the pre-M path, created once and
     * reused.
     */
    SurfaceTexture surfaceTexture;

    CallListener callListener;
    TextView timeView;
    /**
     * This is the count the next tick shows; startTimer does not reset it, so a restarted timer
     * continues from the last count.
     */
    long elapsedSeconds;
    GifImageView gifView;
    ImageView photoView;

    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick shows the count and then increments it, so the first tick shows 0 and
                // the third shows 2, one second apart.
                timeView.setText(CallHelper.formatDuration(elapsedSeconds));
                elapsedSeconds++;
                postDelayed(this, 1000);
                // Any tick cancels blinking, so the flash stops as soon as the timer runs.
                stopFlashing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * It holds the scheduled blink task, and is null when blinking is off or already stopped,
     * which is how stopFlashing knows there is nothing to cancel.
     */
    Future flashTask;

    public CallPanelView(Context context) {
        super(context);
        initViews();
    }

    public CallPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CallPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private final void initViews() {
        // The layout is inflated into this FrameLayout, so findViewById here and in the other
        // methods finds its views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_call_panel, this);

        findViewById(R.id.reject).setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);
        findViewById(R.id.end).setOnClickListener(this);
        findViewById(R.id.speaker).setOnClickListener(this);

        timeView = findViewById(R.id.call_time);
        gifView = findViewById(R.id.gifImageView);
        photoView = findViewById(R.id.usr_photo);
        try {
            CallSettings callSettings = SettingsManager.getSettings();
            if (callSettings.getFlashMode() == 1) {
                // The first blink comes after 1500 ms, then there is a fixed 1000 ms gap after
                // each blink ends; since each blink holds the torch for 100 ms, blinks start about
                // every 1.1 s.
                flashTask = Endpoints.serialDownloadExecutor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        setFlashStatus(true);
                    }
                }, 1500, 1000, TimeUnit.MILLISECONDS);
            }
            // The GIF is read as gifName + ".gif" from the files directory, where
            // ImageDownloadService saves downloads under that pattern; a file not yet downloaded
            // falls back to the bundled Butterfly.gif asset.
            File file = new File(this.getContext().getFilesDir(), callSettings.getGifName() + ".gif");
            if (!file.exists()) {
                setGifDrawable(new GifDrawable(getContext().getAssets(), "Butterfly.gif"));
            } else {
                setGifDrawable(new GifDrawable(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void stopFlashing() {
        try {
            if (flashTask != null) {
                // cancel(true) can interrupt a blink during its sleep and leave the torch on; the
                // following setFlashStatus(false) turns it off and, being synchronized, waits for
                // any blink still running.
                flashTask.cancel(true);
                flashTask = null;
                setFlashStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CallPanelView setCallListener(CallListener listener) {
        callListener = listener;
        return this;
    }

    public CallPanelView setPhoneNumber(String phoneNumber) {
        try {
            ((TextView) findViewById(R.id.phone_number)).setText(phoneNumber);
            // The number is always shown; a found contact adds its photo and puts its name in the
            // time view until the timer overwrites it.
            ContactInfo item = CallHelper.getContactInfo(getContext(), phoneNumber);
            if (item != null) {
                if (item.getPhoto() != null) {
                    photoView.setImageBitmap(item.getPhoto());
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    timeView.setText(item.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CallPanelView setGifDrawable(GifDrawable gifDrawable) {
        try {
            if (gifDrawable != null) {
                gifView.setImageDrawable(gifDrawable);
                // The drawable is started explicitly, and a null drawable is ignored.
                gifDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CallPanelView showConnected() {
        findViewById(R.id.reject).setVisibility(GONE);
        findViewById(R.id.accept).setVisibility(GONE);
        findViewById(R.id.end).setVisibility(VISIBLE);
        findViewById(R.id.speaker).setVisibility(VISIBLE);
        // This is the same button swap as the accept click, plus an end to the flash blinks.
        stopFlashing();
        return this;
    }

    public CallPanelView startTimer() {
        // Each post starts its own one-second chain, so pending ticks are removed before posting
        // again.
        removeCallbacks(timerTask);
        post(timerTask);
        // The connected alert runs only when the setting equals 1.
        if (SettingsManager.getSettings().getConnectAlert() == 1) {
            CallHelper.notifyConnected(getContext());
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching, as when CoreService removes the panel, runs release even if the owner does
        // not; release may therefore run twice, and each of its steps tolerates that.
        release();
    }

    public void release() {
        removeCallbacks(timerTask);
        stopFlashing();
        try {
            final Drawable d = gifView.getDrawable();
            if (d instanceof GifDrawable) {
                ((GifDrawable) d).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Waits for a flash run on the executor thread, which uses the same camera.
            synchronized (this) {
                // The camera is set only in the pre-M flash path; it is set to null so that a
                // second release skips it.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.accept:
                    // Pending ticks are dropped before each action so the timer never runs two
                    // chains; accept then restarts it right away with post.
                    removeCallbacks(timerTask);
                    if (callListener != null) {
                        callListener.onAccept();
                    }
                    findViewById(R.id.reject).setVisibility(GONE);
                    findViewById(R.id.accept).setVisibility(GONE);
                    findViewById(R.id.end).setVisibility(VISIBLE);
                    findViewById(R.id.speaker).setVisibility(VISIBLE);
                    post(timerTask);
                    break;
                case R.id.reject:
                    removeCallbacks(timerTask);
                    if (callListener != null) {
                        callListener.onReject();
                    }
                    break;
                case R.id.end:
                    removeCallbacks(timerTask);
                    if (callListener != null) {
                        callListener.onEnd();
                    }
                    break;
                case R.id.speaker:
                    // The activated state is the toggle: each tap flips it and passes the new
                    // value to CallHelper.setSpeakerOn.
                    v.setActivated(!v.isActivated());
                    CallHelper.setSpeakerOn(getContext(), v.isActivated());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Blinks the camera flash: on for 100 ms, then off again. Runs on the executor thread and,
    // from stopFlashing, on the main thread, so one call runs at a time.
    private final synchronized void setFlashStatus(boolean status) {
        try {
            // From M on, the torch is switched through CameraManager without opening a camera;
            // older versions drive the legacy Camera with a preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cameraManager == null) {
                    cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
                }
                cameraManager.setTorchMode("0", status);
                if (status) {
                    // The sleep holds the lock for 100 ms, so a release or stopFlashing call on
                    // the main thread waits up to that long.
                    Thread.sleep(100);
                    cameraManager.setTorchMode("0", false);
                }
            } else {
                if (camera == null) {
                    camera = Camera.open();
                }
                // Camera.open returns null on a device without a back-facing camera, and the blink
                // is then skipped.
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(status ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                if (status) {
                    if (surfaceTexture == null) {
                        surfaceTexture = new SurfaceTexture(0);
                    }
                    camera.setPreviewTexture(surfaceTexture);
                    camera.startPreview();
                    Thread.sleep(100);
                    camera.stopPreview();
                } else {

                    camera.stopPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
