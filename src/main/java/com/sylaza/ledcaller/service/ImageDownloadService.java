package com.sylaza.ledcaller.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sylaza.ledcaller.Constants;
import com.smartad.smtadlibrary.Endpoints;

import java.io.File;
import java.util.Vector;

import unnamed.FileUtils;

public class ImageDownloadService extends BaseService {

    /**
     * Vector is synchronized because URLs are added on the main thread and removed on pool
     * threads.
     */
    Vector<String> pendingDownloads = new Vector<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                String url = intent.getStringExtra("PARAMS1");
                downloadImage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private final void downloadImage(final String url) {
        try {
            // Empty URLs and URLs already being downloaded are ignored, so repeated requests
            // produce one download.
            if (TextUtils.isEmpty(url) || pendingDownloads.contains(url)) {
                return;
            }
            pendingDownloads.add(url);
            Endpoints.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL value is also used as the file name, so "abc" is saved as
                        // files/abc.gif and is formatted into Constants.value.
                        String fileUrl = url + ".gif";
                        File file = new File(context.getFilesDir(), fileUrl);
                        FileUtils.downloadFile(file, String.format(Constants.value, fileUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the download failed, so receivers of the broadcast must check
                    // that the file exists.
                    pendingDownloads.remove(url);
                    sendBroadcast(new Intent("com.sylaza.ledcaller.FILE_DOWNLOAD_COMPLETE_ACTION")
                            .putExtra("PARAMS1", url));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
