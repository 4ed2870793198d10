/*
 * Robolectric test that launching MainActivity starts CoreService and leaves exactly one row in
 * SYSTEM_CONFIG_TABLE of the SmtAdSdk manager's database.
 */
package com.sylaza.ledcaller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import com.smartad.smtadlibrary.SmtAdSdk;
import com.sylaza.ledcaller.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsConfigAndStartsCoreService() {
        // setup drives the activity through its create, start and resume steps, although onCreate
        // already calls finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CoreService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(1, DatabaseUtils.queryNumEntries(SmtAdSdk.getManager().getReadableDatabase(), "SYSTEM_CONFIG_TABLE"));
    }
}
