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
     * Vector is synchronized because names are added on the main thread and removed on pool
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
                String name = intent.getStringExtra("PARAMS1");
                downloadImage(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private final void downloadImage(final String name) {
        try {
            // Empty names and names already being downloaded are ignored, so repeated requests
            // produce one download.
            if (TextUtils.isEmpty(name) || pendingDownloads.contains(name)) {
                return;
            }
            pendingDownloads.add(name);
            Endpoints.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The name gives the file name, so "abc" is saved as files/abc.gif and is
                        // formatted into Constants.GIF_URL.
                        String fileName = name + ".gif";
                        File file = new File(context.getFilesDir(), fileName);
                        FileUtils.downloadFile(file, String.format(Constants.GIF_URL, fileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the download failed, so receivers of the broadcast must check
                    // that the file exists.
                    pendingDownloads.remove(name);
                    sendBroadcast(new Intent("com.sylaza.ledcaller.FILE_DOWNLOAD_COMPLETE_ACTION")
                            .putExtra("PARAMS1", name));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
