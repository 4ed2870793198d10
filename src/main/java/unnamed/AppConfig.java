package unnamed;

import java.util.List;

/** The system config row as SystemConfigStore reads and writes it. */
public class AppConfig {
    String appName;
    long updateTime;
    String channel;
    String logoUrl;
    String iconUrl;
    int versionCode;
    int screenWidth;
    int screenHeight;
    int densityDpi;
    int networkType;
    int batteryLevel;
    String deviceId;
    String userAgent;
    String countryCode;
    int sdkVersion;
    long serverTime;
    long localTime;
    long timeOffset;
    int pingInterval;
    int loadTimeout;
    int retryInterval;
    int maxRetry;
    long requestTime;
    int cacheSize;
    int maxCacheSize;
    int refreshInterval;
    int maxShowNum;
    long lastShowTime;
    List<AdConfig> adConfigs;
    String privacyUrl;
    int bannerEnable;
    int nativeEnable;
    int interstitialEnable;
    String shareText;
    String rateUrl;
    String moreAppUrl;
    long firstInstallTime;
    long launchTime;
    long exitTime;
    int retryCount;
    long cacheExpire;
    int tickInterval;
    int pageOpenCount;

    public void setAppName(String appName) { this.appName = appName; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public void setDensityDpi(int densityDpi) { this.densityDpi = densityDpi; }
    public void setNetworkType(int networkType) { this.networkType = networkType; }
    public void setBatteryLevel(int batteryLevel) { this.batteryLevel = batteryLevel; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public void setSdkVersion(int sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setServerTime(long serverTime) { this.serverTime = serverTime; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public void setTimeOffset(long timeOffset) { this.timeOffset = timeOffset; }
    public void setPingInterval(int pingInterval) { this.pingInterval = pingInterval; }
    public void setLoadTimeout(int loadTimeout) { this.loadTimeout = loadTimeout; }
    public void setRetryInterval(int retryInterval) { this.retryInterval = retryInterval; }
    public void setMaxRetry(int maxRetry) { this.maxRetry = maxRetry; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public void setCacheSize(int cacheSize) { this.cacheSize = cacheSize; }
    public void setMaxCacheSize(int maxCacheSize) { this.maxCacheSize = maxCacheSize; }
    public void setRefreshInterval(int refreshInterval) { this.refreshInterval = refreshInterval; }
    public void setMaxShowNum(int maxShowNum) { this.maxShowNum = maxShowNum; }
    public void setLastShowTime(long lastShowTime) { this.lastShowTime = lastShowTime; }
    public void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }
    public void setBannerEnable(int bannerEnable) { this.bannerEnable = bannerEnable; }
    public void setNativeEnable(int nativeEnable) { this.nativeEnable = nativeEnable; }
    public void setInterstitialEnable(int interstitialEnable) { this.interstitialEnable = interstitialEnable; }
    public void setShareText(String shareText) { this.shareText = shareText; }
    public void setRateUrl(String rateUrl) { this.rateUrl = rateUrl; }
    public void setMoreAppUrl(String moreAppUrl) { this.moreAppUrl = moreAppUrl; }
    public void setFirstInstallTime(long firstInstallTime) { this.firstInstallTime = firstInstallTime; }
    public void setLaunchTime(long launchTime) { this.launchTime = launchTime; }
    public void setExitTime(long exitTime) { this.exitTime = exitTime; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setCacheExpire(long cacheExpire) { this.cacheExpire = cacheExpire; }
    public void setTickInterval(int tickInterval) { this.tickInterval = tickInterval; }
    public void setPageOpenCount(int pageOpenCount) { this.pageOpenCount = pageOpenCount; }
    public void setAdConfigs(List<AdConfig> adConfigs) { this.adConfigs = adConfigs; }

    public String getAppName() { return appName; }
    public long getUpdateTime() { return updateTime; }
    public String getIconUrl() { return iconUrl; }
    public String getUserAgent() { return userAgent; }
    public long getLocalTime() { return localTime; }
    public int getPingInterval() { return pingInterval; }
    public int getRefreshInterval() { return refreshInterval; }
    public int getTickInterval() { return tickInterval; }
}
