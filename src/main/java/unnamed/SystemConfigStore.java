package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.smartad.smtadlibrary.SmtAdSdk;

public class SystemConfigStore {

	public static final AppConfig loadSystemConfig() {
		try {
			AppConfig appConfig = null;
			SQLiteDatabase database = SmtAdSdk.getManager().getWritableDatabase();
			Cursor cursor = database.rawQuery("select * from SYSTEM_CONFIG_TABLE", null);
			// Only the first row is read, so the table is treated as holding a single config row;
			// any extra rows are ignored.
			if (cursor.moveToNext()) {
				appConfig = new AppConfig();
				appConfig.setAppName(cursor.getString(cursor.getColumnIndex("id")));
				appConfig.setUpdateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				appConfig.setChannel(cursor.getString(cursor.getColumnIndex("appId")));
				appConfig.setLogoUrl(cursor.getString(cursor.getColumnIndex("pkgName")));
				appConfig.setIconUrl(cursor.getString(cursor.getColumnIndex("kDay")));
				appConfig.setVersionCode(cursor.getInt(cursor.getColumnIndex("vCount")));
				appConfig.setScreenWidth(cursor.getInt(cursor.getColumnIndex("fbCount")));
				appConfig.setScreenHeight(cursor.getInt(cursor.getColumnIndex("admobCount")));
				appConfig.setDensityDpi(cursor.getInt(cursor.getColumnIndex("adxCount")));
				appConfig.setNetworkType(cursor.getInt(cursor.getColumnIndex("appMediaCount")));
				appConfig.setBatteryLevel(cursor.getInt(cursor.getColumnIndex("zwCount")));
				appConfig.setDeviceId(cursor.getString(cursor.getColumnIndex("referrer")));
				appConfig.setUserAgent(cursor.getString(cursor.getColumnIndex("imei")));
				appConfig.setCountryCode(cursor.getString(cursor.getColumnIndex("offers")));
				appConfig.setSdkVersion(cursor.getInt(cursor.getColumnIndex("kDayNCount")));
				appConfig.setServerTime(cursor.getLong(cursor.getColumnIndex("adGapT")));
				appConfig.setLocalTime(cursor.getLong(cursor.getColumnIndex("newUserAdDelayT")));
				appConfig.setTimeOffset(cursor.getLong(cursor.getColumnIndex("unlockAdDelayT")));
				appConfig.setPingInterval(cursor.getInt(cursor.getColumnIndex("adOutApp")));
				appConfig.setLoadTimeout(cursor.getInt(cursor.getColumnIndex("fbAdRandom")));
				appConfig.setRetryInterval(cursor.getInt(cursor.getColumnIndex("maxNum")));
				appConfig.setMaxRetry(cursor.getInt(cursor.getColumnIndex("popReturnDelay")));
				appConfig.setRequestTime(cursor.getLong(cursor.getColumnIndex("btnDelay")));
				appConfig.setCacheSize(cursor.getInt(cursor.getColumnIndex("btnStyle")));
				appConfig.setMaxCacheSize(cursor.getInt(cursor.getColumnIndex("percentfb")));
				appConfig.setRefreshInterval(cursor.getInt(cursor.getColumnIndex("actPercentFb")));
				appConfig.setMaxShowNum(cursor.getInt(cursor.getColumnIndex("isSub")));
				appConfig.setLastShowTime(cursor.getLong(cursor.getColumnIndex("jsDelay")));
				// The stored "adconfigs" text is parsed into ad config objects here, not kept as a
				// raw string.
				appConfig.setAdConfigs(new AdConfig().parseAdConfigs(cursor.getString(cursor.getColumnIndex("adconfigs"))));
				appConfig.setPrivacyUrl(cursor.getString(cursor.getColumnIndex("mainClazz")));
				appConfig.setBannerEnable(cursor.getInt(cursor.getColumnIndex("isAddIcon")));
				appConfig.setNativeEnable(cursor.getInt(cursor.getColumnIndex("closeAd")));
				appConfig.setInterstitialEnable(cursor.getInt(cursor.getColumnIndex("pay_on_off")));
				appConfig.setShareText(cursor.getString(cursor.getColumnIndex("card_sub_key")));
				appConfig.setRateUrl(cursor.getString(cursor.getColumnIndex("card_sub_title")));
				appConfig.setMoreAppUrl(cursor.getString(cursor.getColumnIndex("card_sub_desc")));
				appConfig.setFirstInstallTime(cursor.getLong(cursor.getColumnIndex("lastFbShowTime")));
				appConfig.setLaunchTime(cursor.getLong(cursor.getColumnIndex("lastAdmobShowTime")));
				appConfig.setExitTime(cursor.getLong(cursor.getColumnIndex("lastAdxShowTime")));
				appConfig.setRetryCount(cursor.getInt(cursor.getColumnIndex("adTaktTime")));
				appConfig.setCacheExpire(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
				appConfig.setTickInterval(cursor.getInt(cursor.getColumnIndex("fbMaxReqNum")));
				appConfig.setPageOpenCount(cursor.getInt(cursor.getColumnIndex("fbReqCount")));
			}
			cursor.close();
			// An empty table means no config exists yet, so defaults are built and saved as the
			// one row.
			if (appConfig == null) {
				// First time startup
				long current = System.currentTimeMillis();
				appConfig = new AppConfig();
				appConfig.setAppName(AdUtils.generateToken());
				appConfig.setUpdateTime(current);
				appConfig.setIconUrl(AdUtils.formatDate(current, "yyyy-MM-dd"));
				// The user agent reuses the new token, so "id" and "imei" start out with the same
				// value.
				appConfig.setUserAgent(appConfig.getAppName());
				appConfig.setRefreshInterval(AdUtils.randomPercent());
				// 4 * 3600 gives 14400, which is stored in "newUserAdDelayT".
				appConfig.setLocalTime(4 * 3600);
				appConfig.setPingInterval(1);
				appConfig.setTickInterval(100);
				
				ContentValues values = new ContentValues();
				values.put("id", appConfig.getAppName());
				values.put("createTime", appConfig.getUpdateTime());
				values.put("kDay", appConfig.getIconUrl());
				values.put("imei", appConfig.getUserAgent());
				values.put("actPercentFb", appConfig.getRefreshInterval());
				values.put("newUserAdDelayT", appConfig.getLocalTime());
				values.put("adOutApp", appConfig.getPingInterval());
				values.put("fbMaxReqNum", appConfig.getTickInterval());
				// Only these eight columns are written; the rest keep the table's own defaults
				// until a later update.
				database.insert("SYSTEM_CONFIG_TABLE", null, values);
			}
			return appConfig;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure returns null instead of a config, so callers must check for null.
		return null;
	}

	public static final void updateSystemConfig(ContentValues values) {
		try {
			// Null or empty values return without touching the database.
			if (values == null || values.size() == 0) {
				return;
			}
			// Loading first makes sure the row exists, so the update below has something to change
			// on a first run.
			loadSystemConfig();
			SQLiteDatabase database = SmtAdSdk.getManager().getWritableDatabase();
			// With no where clause, every row in the table gets these values.
			database.update("SYSTEM_CONFIG_TABLE", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
