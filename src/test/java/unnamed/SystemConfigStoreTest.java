/*
 * Tests SystemConfigStore against a real SQLite database under Robolectric. Each test first
 * initializes the SDK stub so that its database exists. The tests then check that loading seeds a
 * single default row, that stored ad configs are parsed, and that updates write only the given
 * columns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.smartad.smtadlibrary.SmtAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SystemConfigStoreTest {
    /**
     * Runs before every test, because db() and SystemConfigStore both read the stub's manager,
     * which stays null until init.
     */
    @Before
    public void init() {
        SmtAdSdk.init(RuntimeEnvironment.getApplication());
    }

    private SQLiteDatabase db() {
        return SmtAdSdk.getManager().getWritableDatabase();
    }

    @Test
    public void firstLoadWritesDefaultRowAndLaterLoadsReadIt() {
        AppConfig first = SystemConfigStore.loadSystemConfig();
        try (Cursor c = db().rawQuery("select id, imei, kDay, newUserAdDelayT, adOutApp, fbMaxReqNum from SYSTEM_CONFIG_TABLE", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(first.getId(), c.getString(0));
            assertEquals(c.getString(0), c.getString(1));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), c.getString(2));
            assertEquals(14400, c.getLong(3));
            assertEquals(1, c.getInt(4));
            assertEquals(100, c.getInt(5));
        }
        // A second load returns the same id and the row count stays at 1, so a load seeds a row
        // only while the table is empty.
        assertEquals(first.getId(), SystemConfigStore.loadSystemConfig().getId());
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "SYSTEM_CONFIG_TABLE"));
    }

    @Test
    public void storedAdConfigsAreParsed() {
        // Inserting a row directly makes the load read it instead of seeding defaults; the array
        // holds two objects, hence size 2.
        db().execSQL("insert into SYSTEM_CONFIG_TABLE (id, adconfigs) values (?, ?)", new Object[]{"x", "[{\"a\":1},{\"b\":2}]"});
        assertEquals(2, SystemConfigStore.loadSystemConfig().adConfigs.size());
    }

    @Test
    public void updateWritesGivenColumnsAndEmptyValuesDoNothing() {
        SystemConfigStore.updateSystemConfig(new ContentValues());
        // Empty values must not create a row.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "SYSTEM_CONFIG_TABLE"));
        ContentValues values = new ContentValues();
        values.put("fbMaxReqNum", 7);
        SystemConfigStore.updateSystemConfig(values);
        // Reading 7, not the seeded default of 100, shows the update's write is the row that load
        // reads.
        assertEquals(7, SystemConfigStore.loadSystemConfig().getFbMaxReqNum());
    }
}
