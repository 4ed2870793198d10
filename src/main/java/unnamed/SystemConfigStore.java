/*
 * Keeps one row of app settings in SYSTEM_CONFIG_TABLE of the SDK's SQLite database.
 * loadSystemConfig reads the first row into an AppConfig, and when the table is empty it builds
 * default settings and inserts them as that row. updateSystemConfig calls loadSystemConfig first
 * so that a row exists, then writes the given columns with no where clause. Both methods catch
 * every exception and print its stack trace instead of rethrowing it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.smartad.smtadlibrary.SmtAdSdk;

public class SystemConfigStore {

	/**
	 * Returns the stored config, or a newly inserted default config if the table has no row, or
	 * null if anything in the try block throws.
	 */
	public static final AppConfig loadSystemConfig() {
		try {
			AppConfig appConfig = null;
			SQLiteDatabase database = SmtAdSdk.getManager().getWritableDatabase();
			Cursor cursor = database.rawQuery("select * from SYSTEM_CONFIG_TABLE", null);
			// On a fresh cursor, moveToNext moves to the first row and returns false when the
			// result is empty. Only that first row is read; any later rows are ignored.
			if (cursor.moveToNext()) {
				appConfig = new AppConfig();
				appConfig.setId(cursor.getString(cursor.getColumnIndex("id")));
				appConfig.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				appConfig.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
				appConfig.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
				appConfig.setKDay(cursor.getString(cursor.getColumnIndex("kDay")));
				appConfig.setVCount(cursor.getInt(cursor.getColumnIndex("vCount")));
				appConfig.setFbCount(cursor.getInt(cursor.getColumnIndex("fbCount")));
				appConfig.setAdmobCount(cursor.getInt(cursor.getColumnIndex("admobCount")));
				appConfig.setAdxCount(cursor.getInt(cursor.getColumnIndex("adxCount")));
				appConfig.setAppMediaCount(cursor.getInt(cursor.getColumnIndex("appMediaCount")));
				appConfig.setZwCount(cursor.getInt(cursor.getColumnIndex("zwCount")));
				appConfig.setReferrer(cursor.getString(cursor.getColumnIndex("referrer")));
				appConfig.setImei(cursor.getString(cursor.getColumnIndex("imei")));
				appConfig.setOffers(cursor.getString(cursor.getColumnIndex("offers")));
				appConfig.setKDayNCount(cursor.getInt(cursor.getColumnIndex("kDayNCount")));
				appConfig.setAdGapT(cursor.getLong(cursor.getColumnIndex("adGapT")));
				appConfig.setNewUserAdDelayT(cursor.getLong(cursor.getColumnIndex("newUserAdDelayT")));
				appConfig.setUnlockAdDelayT(cursor.getLong(cursor.getColumnIndex("unlockAdDelayT")));
				appConfig.setAdOutApp(cursor.getInt(cursor.getColumnIndex("adOutApp")));
				appConfig.setFbAdRandom(cursor.getInt(cursor.getColumnIndex("fbAdRandom")));
				appConfig.setMaxNum(cursor.getInt(cursor.getColumnIndex("maxNum")));
				appConfig.setPopReturnDelay(cursor.getInt(cursor.getColumnIndex("popReturnDelay")));
				appConfig.setBtnDelay(cursor.getLong(cursor.getColumnIndex("btnDelay")));
				appConfig.setBtnStyle(cursor.getInt(cursor.getColumnIndex("btnStyle")));
				appConfig.setPercentFb(cursor.getInt(cursor.getColumnIndex("percentfb")));
				appConfig.setActPercentFb(cursor.getInt(cursor.getColumnIndex("actPercentFb")));
				appConfig.setIsSub(cursor.getInt(cursor.getColumnIndex("isSub")));
				appConfig.setJsDelay(cursor.getLong(cursor.getColumnIndex("jsDelay")));
				// The adconfigs column holds text that parseAdConfigs turns into the value for
				// setAdConfigs. If parsing throws, control goes to the catch block and the method
				// returns null.
				appConfig.setAdConfigs(new AdConfig().parseAdConfigs(cursor.getString(cursor.getColumnIndex("adconfigs"))));
				appConfig.setMainClazz(cursor.getString(cursor.getColumnIndex("mainClazz")));
				appConfig.setIsAddIcon(cursor.getInt(cursor.getColumnIndex("isAddIcon")));
				appConfig.setCloseAd(cursor.getInt(cursor.getColumnIndex("closeAd")));
				appConfig.setPayOnOff(cursor.getInt(cursor.getColumnIndex("pay_on_off")));
				appConfig.setCardSubKey(cursor.getString(cursor.getColumnIndex("card_sub_key")));
				appConfig.setCardSubTitle(cursor.getString(cursor.getColumnIndex("card_sub_title")));
				appConfig.setCardSubDesc(cursor.getString(cursor.getColumnIndex("card_sub_desc")));
				appConfig.setLastFbShowTime(cursor.getLong(cursor.getColumnIndex("lastFbShowTime")));
				appConfig.setLastAdmobShowTime(cursor.getLong(cursor.getColumnIndex("lastAdmobShowTime")));
				appConfig.setLastAdxShowTime(cursor.getLong(cursor.getColumnIndex("lastAdxShowTime")));
				appConfig.setAdTaktTime(cursor.getInt(cursor.getColumnIndex("adTaktTime")));
				appConfig.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
				appConfig.setFbMaxReqNum(cursor.getInt(cursor.getColumnIndex("fbMaxReqNum")));
				appConfig.setFbReqCount(cursor.getInt(cursor.getColumnIndex("fbReqCount")));
			}
			cursor.close();
			if (appConfig == null) {
				// First time startup
				long current = System.currentTimeMillis();
				appConfig = new AppConfig();
				appConfig.setId(AdUtils.generateToken());
				appConfig.setCreateTime(current);
				appConfig.setKDay(AdUtils.formatDate(current, "yyyy-MM-dd"));
				// "imei" reuses the new token, so "id" and "imei" start out with the same value.
				appConfig.setImei(appConfig.getId());
				appConfig.setActPercentFb(AdUtils.randomPercent());
				// Stores the value 14400 (4 × 3600).
				appConfig.setNewUserAdDelayT(4 * 3600);
				appConfig.setAdOutApp(1);
				appConfig.setFbMaxReqNum(100);
				
				// Only the fields set above are written. All other columns keep whatever defaults
				// the table gives them, so a later load reads those defaults back.
				ContentValues values = new ContentValues();
				values.put("id", appConfig.getId());
				values.put("createTime", appConfig.getCreateTime());
				values.put("kDay", appConfig.getKDay());
				values.put("imei", appConfig.getImei());
				values.put("actPercentFb", appConfig.getActPercentFb());
				values.put("newUserAdDelayT", appConfig.getNewUserAdDelayT());
				values.put("adOutApp", appConfig.getAdOutApp());
				values.put("fbMaxReqNum", appConfig.getFbMaxReqNum());
				// SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result
				// is ignored here. The in-memory config is still returned, and the next load,
				// finding no row, generates a new id.
				database.insert("SYSTEM_CONFIG_TABLE", null, values);
			}
			return appConfig;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught.
		return null;
	}

	public static final void updateSystemConfig(ContentValues values) {
		try {
			// A null or empty set of values returns early, which skips both the load and an update
			// that would have nothing to set.
			if (values == null || values.size() == 0) {
				return;
			}
			// Called only for its side effect. On an empty table it inserts the default row, so
			// the update below has a row to change. Without it the update would touch zero rows.
			// The returned config is discarded.
			loadSystemConfig();
			SQLiteDatabase database = SmtAdSdk.getManager().getWritableDatabase();
			// A null whereClause updates every row. Because loading inserts a row only when none
			// exists, this is normally the single config row.
			database.update("SYSTEM_CONFIG_TABLE", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
