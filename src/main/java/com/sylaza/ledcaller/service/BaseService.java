/*
 * Base for the app's services: on creation it keeps the service itself as the context and caches
 * the screen's display metrics for subclasses, and binding returns null.
 */
package com.sylaza.ledcaller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;

public class BaseService extends Service {
    DisplayMetrics displayMetrics;
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        this.displayMetrics = this.getResources().getDisplayMetrics();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
