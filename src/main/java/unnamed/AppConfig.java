/*
 * Plain holder for one system config row: package-private fields, a setter for each of them, and
 * getters for eight, with no validation or other logic.
 */
package unnamed;

import java.util.List;

/** The system config row as SystemConfigStore reads and writes it. */
public class AppConfig {
    /**
     * Until a setter runs, the String and List fields hold null and the int and long fields hold
     * 0, per Java field defaults.
     */
    String id;
    long createTime;
    String appId;
    String pkgName;
    /**
     * kDay is kept as a String, unlike the numeric fields around it, and getKDay returns it
     * unchanged.
     */
    String kDay;
    /**
     * The fields named with Count are plain ints; nothing in this class increments or bounds them.
     */
    int vCount;
    int fbCount;
    int admobCount;
    int adxCount;
    int appMediaCount;
    int zwCount;
    String referrer;
    /**
     * imei is only stored and returned; this class never reads the device to fill it.
     */
    String imei;
    String offers;
    int kDayNCount;
    /**
     * The three fields ending in T are longs, as are btnDelay and jsDelay, while popReturnDelay
     * and adTaktTime are ints.
     */
    long adGapT;
    long newUserAdDelayT;
    long unlockAdDelayT;
    int adOutApp;
    int fbAdRandom;
    int maxNum;
    int popReturnDelay;
    long btnDelay;
    int btnStyle;
    int percentFb;
    int actPercentFb;
    int isSub;
    long jsDelay;
    /**
     * Each element wraps one raw JSONObject from AdConfig.parseAdConfigs; the setter keeps the
     * list by reference, so later changes to the passed list show here.
     */
    List<AdConfig> adConfigs;
    String mainClazz;
    int isAddIcon;
    int closeAd;
    int payOnOff;
    String cardSubKey;
    String cardSubTitle;
    String cardSubDesc;
    long lastFbShowTime;
    long lastAdmobShowTime;
    long lastAdxShowTime;
    int adTaktTime;
    long lastUpdateTime;
    /**
     * fbMaxReqNum has a getter but fbReqCount does not, so code outside package unnamed can set
     * that count but not read it back.
     */
    int fbMaxReqNum;
    int fbReqCount;

    /**
     * Each setter assigns its argument as given, so negative numbers, empty strings and null are
     * all stored.
     */
    public void setId(String id) { this.id = id; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public void setKDay(String kDay) { this.kDay = kDay; }
    public void setVCount(int vCount) { this.vCount = vCount; }
    public void setFbCount(int fbCount) { this.fbCount = fbCount; }
    public void setAdmobCount(int admobCount) { this.admobCount = admobCount; }
    public void setAdxCount(int adxCount) { this.adxCount = adxCount; }
    public void setAppMediaCount(int appMediaCount) { this.appMediaCount = appMediaCount; }
    public void setZwCount(int zwCount) { this.zwCount = zwCount; }
    public void setReferrer(String referrer) { this.referrer = referrer; }
    public void setImei(String imei) { this.imei = imei; }
    public void setOffers(String offers) { this.offers = offers; }
    public void setKDayNCount(int kDayNCount) { this.kDayNCount = kDayNCount; }
    public void setAdGapT(long adGapT) { this.adGapT = adGapT; }
    public void setNewUserAdDelayT(long newUserAdDelayT) { this.newUserAdDelayT = newUserAdDelayT; }
    public void setUnlockAdDelayT(long unlockAdDelayT) { this.unlockAdDelayT = unlockAdDelayT; }
    public void setAdOutApp(int adOutApp) { this.adOutApp = adOutApp; }
    public void setFbAdRandom(int fbAdRandom) { this.fbAdRandom = fbAdRandom; }
    public void setMaxNum(int maxNum) { this.maxNum = maxNum; }
    public void setPopReturnDelay(int popReturnDelay) { this.popReturnDelay = popReturnDelay; }
    public void setBtnDelay(long btnDelay) { this.btnDelay = btnDelay; }
    public void setBtnStyle(int btnStyle) { this.btnStyle = btnStyle; }
    public void setPercentFb(int percentFb) { this.percentFb = percentFb; }
    public void setActPercentFb(int actPercentFb) { this.actPercentFb = actPercentFb; }
    public void setIsSub(int isSub) { this.isSub = isSub; }
    public void setJsDelay(long jsDelay) { this.jsDelay = jsDelay; }
    public void setMainClazz(String mainClazz) { this.mainClazz = mainClazz; }
    public void setIsAddIcon(int isAddIcon) { this.isAddIcon = isAddIcon; }
    public void setCloseAd(int closeAd) { this.closeAd = closeAd; }
    public void setPayOnOff(int payOnOff) { this.payOnOff = payOnOff; }
    public void setCardSubKey(String cardSubKey) { this.cardSubKey = cardSubKey; }
    public void setCardSubTitle(String cardSubTitle) { this.cardSubTitle = cardSubTitle; }
    public void setCardSubDesc(String cardSubDesc) { this.cardSubDesc = cardSubDesc; }
    public void setLastFbShowTime(long lastFbShowTime) { this.lastFbShowTime = lastFbShowTime; }
    public void setLastAdmobShowTime(long lastAdmobShowTime) { this.lastAdmobShowTime = lastAdmobShowTime; }
    public void setLastAdxShowTime(long lastAdxShowTime) { this.lastAdxShowTime = lastAdxShowTime; }
    public void setAdTaktTime(int adTaktTime) { this.adTaktTime = adTaktTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public void setFbMaxReqNum(int fbMaxReqNum) { this.fbMaxReqNum = fbMaxReqNum; }
    public void setFbReqCount(int fbReqCount) { this.fbReqCount = fbReqCount; }
    public void setAdConfigs(List<AdConfig> adConfigs) { this.adConfigs = adConfigs; }

    /**
     * Only these eight fields can be read through a method; the rest are readable only by direct
     * field access from package unnamed.
     */
    public String getId() { return id; }
    public long getCreateTime() { return createTime; }
    public String getKDay() { return kDay; }
    public String getImei() { return imei; }
    public long getNewUserAdDelayT() { return newUserAdDelayT; }
    public int getAdOutApp() { return adOutApp; }
    public int getActPercentFb() { return actPercentFb; }
    public int getFbMaxReqNum() { return fbMaxReqNum; }
}
