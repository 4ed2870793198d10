/*
 * Tests ImageDownloadService against a local HttpServer on the address and port that
 * Constants.GIF_URL names. The handler counts each request and holds its answer until release is
 * counted down, so a test can queue a second start for the same name while the first download is
 * still in flight. Only /wave.gif answers 200 with the generated GIF, and every other path gets
 * 404. The tests check that a repeated name downloads once, that the file is written and announced
 * by a broadcast carrying the name, and that the panel decodes it. They also check that a failed
 * download leaves no file yet still broadcasts, and that an empty name is ignored.
 */
package com.sylaza.ledcaller.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.sylaza.ledcaller.R;
import com.sylaza.ledcaller.view.CallPanelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadServiceTest {
    HttpServer server;
    AtomicInteger requests = new AtomicInteger();
    CountDownLatch release = new CountDownLatch(1);
    /**
     * Kept so the saved file can be compared byte for byte with what was served.
     */
    byte[] gif;
    ImageDownloadService service;

    /** Serves a 7x5 wave.gif on Constants.GIF_URL's port once release is counted down. */
    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 7x5 image, so the width 7 asserted later shows the panel decoded this file and not the
        // default GIF.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "gif", out);
        gif = out.toByteArray();
        // The fixed port must be freed in @After, or the next test's bind fails.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            try {
                // The wait times out after 5 seconds, so an unreleased request still gets an
                // answer.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            boolean found = exchange.getRequestURI().getPath().equals("/wave.gif");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? gif.length : -1);
            if (found) {
                exchange.getResponseBody().write(gif);
            }
            exchange.close();
        });
        server.start();
        service = Robolectric.buildService(ImageDownloadService.class).create().get();
    }

    @After
    public void stop() {
        server.stop(0);
        // SettingsManager holds one shared settings object, so the default name is put back for
        // later tests.
        SettingsManager.getSettings().setGifName("Butterfly");
    }

    private void download(String name) {
        // Calls onStartCommand directly with the name in PARAMS1, flags 0 and start id 1.
        service.onStartCommand(new Intent().putExtra("PARAMS1", name), 0, 1);
    }

    private Intent awaitBroadcast() throws InterruptedException {
        List<Intent> sent = shadowOf(service.getApplication()).getBroadcastIntents();
        // Polls up to 500 times at 10 ms, about 5 seconds, then requires exactly one broadcast.
        for (int i = 0; i < 500 && sent.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    @Test
    public void repeatedNameDownloadsOnceAndPanelShowsIt() throws Exception {
        download("wave");
        // Both starts happen before release, so one request and one broadcast show the second
        // start was merged into the first.
        download("wave");
        release.countDown();
        Intent done = awaitBroadcast();
        assertEquals("com.sylaza.ledcaller.FILE_DOWNLOAD_COMPLETE_ACTION", done.getAction());
        assertEquals("wave", done.getStringExtra("PARAMS1"));
        assertEquals(1, requests.get());
        // The file is saved as name.gif in the files directory.
        assertArrayEquals(gif, Files.readAllBytes(new File(service.getFilesDir(), "wave.gif").toPath()));

        // The panel reads the GIF name from the shared settings when it is constructed, so the
        // name is set first.
        SettingsManager.getSettings().setGifName("wave");
        CallPanelView panel = new CallPanelView(service);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) panel.findViewById(R.id.gifImageView)).getDrawable();
        // Released before the assertion; the bitmap's width is still read from the drawable
        // afterwards.
        panel.release();
        assertEquals(7, shown.getBitmap().getWidth());
    }

    @Test
    public void failedDownloadLeavesNoFileAndStillBroadcasts() throws Exception {
        // Released first so the 404 comes back at once.
        release.countDown();
        download("nope");
        assertEquals("nope", awaitBroadcast().getStringExtra("PARAMS1"));
        // The files directory must be empty: no target file and no leftover partial file.
        assertEquals(0, service.getFilesDir().list().length);
    }

    @Test
    public void emptyNameDoesNothing() {
        download("");
        // An empty name queues nothing and sends no request to the server.
        assertTrue(service.pendingDownloads.isEmpty());
        assertEquals(0, requests.get());
    }
}
