package com.smartad.smtadlibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the ad SDK, which is not rebuilt: init opens the app's database, whose schema
 * ships in assets/system_config.sql.
 */
public class SmtAdSdk {
    private static SQLiteOpenHelper manager;

    public static void init(Context context) {
        // The helper lives as long as the app, so it keeps the application context, not the caller.
        final Context app = context.getApplicationContext();
        manager = new SQLiteOpenHelper(app, "smtad.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (InputStream in = app.getAssets().open("system_config.sql")) {
                    db.execSQL(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteOpenHelper getManager() {
        return manager;
    }
}
