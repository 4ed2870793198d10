package com.sylaza.ledcaller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.smartad.smtadlibrary.SmtAdSdk;
import com.sylaza.ledcaller.service.CoreService;

import unnamed.SystemConfigStore;

/** Launcher: sets up the database and system config, starts CoreService and closes. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmtAdSdk.init(this);
        SystemConfigStore.loadSystemConfig();
        startService(new Intent(this, CoreService.class));
        finish();
    }
}
