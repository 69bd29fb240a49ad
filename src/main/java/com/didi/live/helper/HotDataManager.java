/*
 * Keeps server-provided hot data cached as JSON strings in preferences, one key per category:
 * gift, recharge, zuojia, expression, gift count and banner. updateHotData reads each cached bean
 * and sends their MD5 values to the server check. For each category the server flags, it clears
 * the stale copy and reloads it. Each load stamps the bean with the app version, saves it back
 * under the same key and reports to an optional listener. The getCached methods read those same
 * keys, so a cleared category reads as null until its reload succeeds.
 */
package com.didi.live.helper;

import com.didi.live.YzApplication;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseHotDataBean;
import com.didi.live.entity.LaunchAdHotData;
import com.didi.live.entity.netbean.BannerHotData;
import com.didi.live.entity.netbean.ExpressionHotData;
import com.didi.live.entity.netbean.GiftCountHotData;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.entity.netbean.HotDataChecking;
import com.didi.live.entity.netbean.RechargeHotData;
import com.didi.live.entity.netbean.ZuojiaHotData;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotDataManager {
    private static HotDataManager instance;

    private HotDataManager() {
        executor = Executors.newFixedThreadPool(1);
    }

    public static HotDataManager getInstance() {
        if (instance == null) {
            instance = new HotDataManager();
        }
        return instance;
    }

    /**
     * Callback for the non-recharge loaders; onSuccess hands back this manager so the caller can
     * read the freshly cached data through it.
     */
    public interface HotDataListener {
        void onSuccess(HotDataManager manager);

        void onFailure();
    }

    /**
     * Recharge loading reports through this separate listener, which passes no manager.
     */
    public interface RechargeDataListener {
        void onSuccess();

        void onFailure();
    }

    private ExecutorService executor;

    /**
     * Compares cached MD5 values with the server's and refreshes only the categories the server
     * reports as changed. Every reload started here has a null listener, so the results show up
     * only in the cached preferences.
     */
    public void updateHotData() {
        //加载更新热数据
        GiftHotData giftHotData = getCachedHotData(GiftHotData.class, "hot_data_gift");
        RechargeHotData rechargeHotData = getCachedHotData(RechargeHotData.class, "hot_data_recharge");
        ZuojiaHotData zuojiaHotData = getCachedHotData(ZuojiaHotData.class, "hot_data_zuojia");
        ExpressionHotData expressionHotData = getCachedHotData(ExpressionHotData.class, "hot_data_expression");
        GiftCountHotData giftCountHotData = getCachedHotData(GiftCountHotData.class, "hot_data_gift_count");
        LaunchAdHotData getLaunchAdHotData = getCachedHotData(LaunchAdHotData.class, "hot_data_advertise");
        BannerHotData bannerHotData = getCachedHotData(BannerHotData.class, "hot_data_banner");
        // A category with nothing cached sends an empty string in place of its MD5.
        String reCharge_md5 = rechargeHotData == null ? "" : rechargeHotData.rechargeMd5;
        String giftMd5 = giftHotData == null ? "" : giftHotData.giftMd5;
        String zuojiaMd5 = zuojiaHotData == null ? "" : zuojiaHotData.motringMd5;
        String expressionMd5 = expressionHotData == null ? "" : expressionHotData.expressionMd5;
        String giftCountMd5 = giftCountHotData == null ? "" : giftCountHotData.md5;
        String bannerHotDataMd5 = bannerHotData == null ? "" : bannerHotData.getBannerMd5();
        // Results arrive only through the callback below; nothing is refreshed before it runs.
        ApiRequests.checkHotData(reCharge_md5, giftMd5, zuojiaMd5, giftCountMd5, expressionMd5, bannerHotDataMd5,
                new ApiCallback<HotDataChecking>() {
                    @Override
                    public void onSuccess(HotDataChecking result) {
                        handleCheckResult((HotDataChecking) result);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Logger.warn("热数据更新失败");
                    }

                    public void handleCheckResult(HotDataChecking checking) {
                        // A response without data counts as a failed check and leaves every cached
                        // category untouched.
                        if (checking.httpRequestHasData()) {
                            if (checking.motoring) {//座驾改变
                                Logger.warn("座驾热数据需要更新");
                                // Each changed category is deleted before its reload, so readers
                                // get null rather than stale data until the new copy is saved; if
                                // the reload fails, the category stays empty until a later check.
                                removeHotData("hot_data_zuojia");
                                loadZuojiaData(null);
                            }
                            if (checking.gift) {//礼物列表改变
                                Logger.warn("礼物热数据需要更新");
                                removeHotData("hot_data_gift");
                                loadGiftData(null);
                            }
                            // Recharge is reloaded without clearing first, so the old cached copy
                            // stays readable until the new one overwrites it.
                            if (checking.recharge) {//充值项改变
                                loadRechargeData(null);
                            }
                            if (checking.expression) {
                                removeHotData("hot_data_expression");
                                loadExpressionData(null);
                            }
                            if (checking.giftcount) {
                                removeHotData("hot_data_gift_count");
                                loadGiftCountData(null);
                            }
                            if (checking.banner) {
                                removeHotData("hot_data_banner");
                                loadBannerData(null);
                            }
                        } else {
                            Logger.warn("热数据更新失败");
                        }
                    }

                }
        );
    }

    /**
     * Deletes both the hot data file named by the key and the preference entry; the boolean from
     * delete is ignored, so a missing file is not treated as an error.
     */
    private void removeHotData(String key) {
        getHotDataFile(key).delete();
        PreferenceUtils.remove(key);
    }

    private File getHotDataFile(String key) {
        // The path is the public hot data directory plus the key, e.g. key hot_data_gift becomes
        // <dir>/hot_data_gift.
        String unzipFilePath = FileDirectory.getPubDirPath(FileDirectory.PubDirType.PUB_DIR_TYPE_HOT_DATA) + "/" + key;
        return new File(unzipFilePath);
    }

    /**
     * Fetches zuojia data. When the response has data, it stamps the current app version, saves
     * the bean under hot_data_zuojia and calls onSuccess; otherwise it logs the response code and
     * calls onFailure. The listener may be null.
     */
    public void loadZuojiaData(HotDataListener listener) {
        ApiRequests.getZuojiaHotData(new ApiCallback<ZuojiaHotData>() {
            @Override
            public void onSuccess(ZuojiaHotData result) {
                handleZuojiaData((ZuojiaHotData) result);
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.warn("座驾资源请求失败");
                notifyFailure(listener);
            }

            public void handleZuojiaData(ZuojiaHotData zuojiaHotData) {
                // httpRequestHasData decides success, so a response that arrives without data is
                // reported the same way as a network failure.
                if (zuojiaHotData.httpRequestHasData()) {
                    zuojiaHotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                    saveHotData(zuojiaHotData, "hot_data_zuojia");
                    notifySuccess(listener);
                } else {
                    Logger.warn("座驾资源请求失败" + zuojiaHotData.code);
                    notifyFailure(listener);
                }
            }
        });

    }

    /**
     * Same flow as loadZuojiaData for hot_data_expression, except that the version is stamped
     * before the data check; this only affects a response that is then discarded.
     */
    public void loadExpressionData(HotDataListener listener) {
        ApiRequests.getExpressionHotData(new ApiCallback<ExpressionHotData>() {
            @Override
            public void onSuccess(ExpressionHotData result) {
                handleExpressionData((ExpressionHotData) result);
            }

            // A network failure logs and then notifies the listener through onFailure.
            @Override
            public void onFailure(Exception exception) {
                Logger.warn("表情热数据请求失败");
                notifyFailure(listener);
            }

            public void handleExpressionData(ExpressionHotData hotData) {
                hotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                if (hotData.httpRequestHasData()) {
                    saveHotData(hotData, "hot_data_expression");
                    notifySuccess(listener);
                } else {
                    Logger.warn("表情热数据请求失败" + hotData.code);
                    notifyFailure(listener);
                }
            }
        });

    }


    /**
     * Same fetch, stamp, save and notify flow, stored under hot_data_gift_count.
     */
    public void loadGiftCountData(HotDataListener listener) {
        ApiRequests.getGiftCountHotData(new ApiCallback<GiftCountHotData>() {
            @Override
            public void onSuccess(GiftCountHotData result) {
                handleGiftCountData((GiftCountHotData) result);
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.warn("礼物数量热数据请求失败");
                notifyFailure(listener);
            }

            public void handleGiftCountData(GiftCountHotData giftCountHotData) {
                if (giftCountHotData.httpRequestHasData()) {
                    giftCountHotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                    saveHotData(giftCountHotData, "hot_data_gift_count");
                    notifySuccess(listener);
                } else {
                    Logger.warn("礼物数量热数据请求失败" + giftCountHotData.code);
                    notifyFailure(listener);
                }
            }
        });

    }

    /**
     * Same flow, stored under hot_data_gift.
     */
    public void loadGiftData(HotDataListener listener) {
        ApiRequests.getGiftHotData(new ApiCallback<GiftHotData>() {
            @Override
            public void onSuccess(GiftHotData result) {
                handleGiftData((GiftHotData) result);
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.warn("gift资源请求失败");
                notifyFailure(listener);
            }

            public void handleGiftData(GiftHotData giftHotData) {
                if (giftHotData.httpRequestHasData()) {
                    giftHotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                    saveHotData(giftHotData, "hot_data_gift");
                    notifySuccess(listener);
                } else {
                    Logger.warn("gift资源请求失败" + giftHotData.code);
                    notifyFailure(listener);
                }
            }

        });

    }

    /**
     * Same flow, stored under hot_data_banner.
     */
    public void loadBannerData(HotDataListener listener) {
        ApiRequests.getBannerHotData(new ApiCallback<BannerHotData>() {
            @Override
            public void onSuccess(BannerHotData result) {
                handleBannerData((BannerHotData) result);
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.warn("banner资源请求失败");
                notifyFailure(listener);
            }

            public void handleBannerData(BannerHotData bannerHotData) {
                if (bannerHotData.httpRequestHasData()) {
                    bannerHotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                    saveHotData(bannerHotData, "hot_data_banner");
                    notifySuccess(listener);
                } else {
                    Logger.warn("banner资源请求失败" + bannerHotData.code);
                    notifyFailure(listener);
                }
            }

        });

    }

    /**
     * The listener is optional; with null, a failure appears only in the log.
     */
    private void notifyFailure(HotDataListener listener) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * Passes this manager so the listener can read the just-saved data right away.
     */
    private void notifySuccess(HotDataListener listener) {
        if (listener != null) {
            listener.onSuccess(this);
        }
    }


    /**
     * Recharge uses the UiCallback form, with onSucceeded and onFailed, cast to the raw
     * ApiCallback type that getRechargeHotData takes. The listener is checked for null at each
     * call.
     */
    public void loadRechargeData(RechargeDataListener listener) {
        ApiRequests.getRechargeHotData((ApiCallback) new UiCallback<RechargeHotData>() {
            @Override
            public void onSucceeded(RechargeHotData hotData) {
                if (hotData.httpRequestHasData()) {
                    hotData.hotDataVersion = NetworkUtil.getAppVersion(YzApplication.context);
                    saveHotData(hotData, "hot_data_recharge");
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    Logger.warn("recharge" + hotData.code);
                    if (listener != null)
                        listener.onFailure();
                }
            }

            @Override
            public void onFailed() {
                Logger.warn("recharge");
                if (listener != null)
                    listener.onFailure();
            }
        });
    }

    /**
     * Returns null when nothing is stored or the stored string is blank; otherwise it parses the
     * JSON written by saveHotData.
     */
    public ExpressionHotData getCachedExpressionData() {
        String data = PreferenceUtils.getString("hot_data_expression");
        return StringUtils.isNotBlank(data) ? JsonUtils.fromJson(ExpressionHotData.class, data) : null;
    }

    public GiftHotData getCachedGiftData() {
        String data = PreferenceUtils.getString("hot_data_gift");
        return StringUtils.isNotBlank(data) ? JsonUtils.fromJson(GiftHotData.class, data) : null;
    }

    public RechargeHotData getCachedRechargeData() {
        String data = PreferenceUtils.getString("hot_data_recharge");
        return StringUtils.isNotBlank(data) ? JsonUtils.fromJson(RechargeHotData.class, data) : null;
    }

    /**
     * Generic reader used by updateHotData. kClass must match the type that was saved under the
     * key, because the string is parsed straight into it.
     */
    public <T extends BaseHotDataBean> T getCachedHotData(Class<T> kClass, String key) {

        String data = PreferenceUtils.getString(key);
        return StringUtils.isNotBlank(data) ? (T) JsonUtils.fromJson(kClass, data) : null;
    }

    /**
     * Serializes the whole bean to JSON and overwrites the preference under the key; the full JSON
     * is also written to the log.
     */
    public void saveHotData(Object object, String hotDataKey) {
        Logger.warn("存储的key：" + hotDataKey);
        String jsonStr = JsonUtils.toJson(object);
        Logger.warn("存储jsonStr:" + jsonStr);
        PreferenceUtils.saveString(hotDataKey, jsonStr);
    }

    /**
     * Something that lists downloadable items of type T.
     */
    public interface DownloadableResource<T> {
        List<T> getLoadResource();

        /**
         * One downloadable file whose URL and MD5 come from the subclass; isSuccess and
         * isSuccessUnzip are plain public flags that this class never sets.
         */
        public abstract class ResourceItem {
            public boolean isSuccess;
            public boolean isSuccessUnzip;

            protected abstract String getDownloadUrl();

            protected abstract String getMd5();

            /**
             * Items need no unzipping unless a subclass returns true.
             */
            protected boolean isNeedUnzip() {
                return false;
            }

            @Override
            public boolean equals(Object o) {
                // Two items are equal when their MD5 strings match, whatever their URLs or
                // subclasses. Anything that is not a ResourceItem, null included, is unequal. This
                // item's getMd5 must not return null.
                boolean returnValue = false;
                if (o instanceof ResourceItem) {
                    ResourceItem item = (ResourceItem) o;
                    returnValue = getMd5().equals(item.getMd5());
                }
                return returnValue;
            }

            /**
             * Null by default; items that unzip override this with their target directory.
             */
            protected String getResourceUnzipPath() {
                return null;
            }

            public File[] getUnzipFiles() {//需要解压的资源用该方法拿到解压后的文件
                // Needs getResourceUnzipPath to return a non-null path, since new File(null)
                // throws a NullPointerException. Returns null when the path is missing or is not a
                // directory, and otherwise the directory's entries.
                File[] files = null;
                File file = new File(getResourceUnzipPath());
                if (file.exists() && file.isDirectory()) {
                    files = file.listFiles();
                }
                return files;
            }
        }
    }
}
