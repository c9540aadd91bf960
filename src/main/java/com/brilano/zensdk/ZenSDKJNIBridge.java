/*
 * Gives native game code static entry points into the Android SDK layer: payments, event tracking,
 * device and locale queries, ad channels and banners, cross-promotion dialogs, local prefs, and
 * push-notification user records kept in Parse. Most methods do one of two things. Some return a
 * value straight from ZenSDK or ZenAdManager on the calling thread. Others wrap the real call in a
 * Runnable handed to ZenSDK.AsyncRunOnUiThread, so their arguments are captured as final and the
 * work runs wherever that dispatcher sends it. Many ad entry points first read
 * ZenAdManager.shouldDisableAds() and drop the request when it is true. The push-user path queries
 * and writes Parse objects, then links them to the current ParseInstallation.
 */
package com.brilano.zensdk;

import android.os.Build;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.pn.ZenPnUser;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.types.ZEN_AD_BANNER_POSITION;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no instance state: every member is static, and the only field is the log tag.
 */
public class ZenSDKJNIBridge {

    /**
     * Tag passed to every ZenLog.print call in this class, so all bridge messages can be filtered
     * together.
     */
    private static String TAG = "ZenSDK";

    /**
     * 获取Android id
     */
    public static String getAndroidId() {
        // The Track* methods below also call this and append the result as the device identifier
        // on each event.
        return ZenSDK.getAndroidId();
    }

    // 包版本1中的api
    // 发起支付请求，指明要购买的商品
    public static void PurchaseV1(final String productId) {
        // Version-1 purchases go through the same ZenPaymentChannelManager as Purchase below.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().purchase(productId);
            }
        });
    }

    //发起支付请求，指明要购买的商品
    public static void Purchase(final String productId) {

        // Only the purchase is deferred. productId is captured by the anonymous Runnable, which is
        // why the parameter is declared final.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().purchase(productId);
            }
        });
    }

    //检查去广告商品的购买情况
    public static void CheckPurchaseRemoveAds(final String category) {
        // Nothing is returned here because the check is only scheduled, so the caller cannot read
        // the outcome from this call.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().checkPurchaseRemoveAds(category);
            }
        });

    }

    // 包版本1中的api
    // 获取商品信息，skus为商品id数组
    public static void GetProductsInfoV1(final String[] skus) {
        // Takes the ids as a ready String[], whereas GetProductsInfo accepts the same list encoded
        // as a JSON array string.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().requestProducts(skus);
            }
        });
    }

    // 获取商品信息，skus为商品id数组
    public static void GetProductsInfo(String skus) {

        // Parsing runs synchronously on the caller's thread and only the product request is
        // deferred. For example, the text ["gem_10","gem_50"] becomes the array {gem_10, gem_50}
        // before requestProducts is scheduled.
        try {
            JSONArray jskus = new JSONArray(skus);
            // The array is sized from jskus.length(), so an empty JSON array "[]" still schedules
            // a request, with a zero-length array.
            final String[] skusArr = new String[jskus.length()];
            for (int i = 0; i < jskus.length(); i++) {
                skusArr[i] = jskus.getString(i);
            }

            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenPaymentChannelManager.getInstance().requestProducts(skusArr);
                }
            });

        } catch (JSONException e) {
            // Malformed input, such as a bare id instead of a JSON array, ends here. The trace is
            // printed and no product request is scheduled at all.
            e.printStackTrace();
        }
    }

    // 消耗性道具消费接口
    public static void Consume(final String purchaseId) {
        // The consume is only queued, so its result has to come back through the payment manager
        // rather than from this call.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().consume(purchaseId);
            }
        });
    }

    // 获取未校验成功的交易信息列表
    static public void GetUnverifiedReceiptList() {
        // Queues the request and returns nothing. Any list has to be delivered by the payment
        // manager itself.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().getUnverifiedReceiptList();
            }
        });
    }

    // 社交账号统计
    public static void TrackEventLogin(String socialUserId) {
        // Runs directly on the caller's thread, not through AsyncRunOnUiThread, and pairs the
        // social id with the Android id.
        ZenTrackingManager.getInstance().onEventSocialLogin(socialUserId, ZenSDKJNIBridge.getAndroidId());
    }

    // 消费统计
    public static void TrackEventPurchase(String socialUserId, String productId, String transactionId, float revenue, String currencyCode) {
        // The argument order differs from this method's own signature. The social user id moves
        // after the currency code, and the Android id is appended last.
        ZenTrackingManager.getInstance().onEventPurchase(productId, transactionId, revenue, currencyCode, socialUserId, ZenSDKJNIBridge.getAndroidId());
    }

    // 游戏进度统计
    public static void TrackEventLevel(String socialUserId, String levelId) {
        // levelId comes first in the tracking call, followed by the social id and then the Android
        // id.
        ZenTrackingManager.getInstance().onEventLevelRecord(levelId, socialUserId, ZenSDKJNIBridge.getAndroidId());
    }

    // 自定义参数事件统计
    public static void TrackEvent(String sort, HashMap<String, String> mInfo) {
        // Passes the map through as given. Unlike the other Track* methods, this one adds no
        // Android id.
        ZenTrackingManager.getInstance().onEventCommon(sort, mInfo);
    }

    /**
     * 设置用户属性
     *
     * @param propertyName  用户属性名称
     * @param propertyValue 用户属性值
     */
    private static void setUserProperty(String propertyName, String propertyValue) {
        // Synchronous and private. It forwards the pair to the tracking manager without
        // scheduling.
        ZenTrackingManager.getInstance().setUserProperty(propertyName, propertyValue);
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        // Returns the same value as getDeviceCode, since both read Build.MODEL.
        return android.os.Build.MODEL;
    }

    /**
     * 获取操作系统类型
     *
     * @return 操作系统类型：Android
     */
    public static String getOsType() {
        // A constant: this bridge only ever runs on Android, so no lookup is needed.
        return "Android";
    }

    /**
     * 获取操作系统版本号
     *
     * @return 操作系统版本号
     */
    public static String getOsVersion() {
        // Returns the user-visible release string, for example 13, not the integer SDK level.
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取语言
     *
     * @return 语言
     */
    public static String getLanguage() {
        // Returns the language code only, with no country. getLanguageId adds the country-based
        // split for Chinese.
        return Locale.getDefault().getLanguage();
    }

    // 生成一个global unique id
    static public String generateGuid() {
        // Produces a random version-4 UUID. Each call returns a new 36-character string in
        // 8-4-4-4-12 hex form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    // 取包名
    static public String getPackageName() {
        return ZenSDK.getAppPackageName();
    }

    // 获取ip
    static public String getIp() {
        return ZenSDK.getIp();
    }

    // 获取GAID
    static public String getGaid() {
        return ZenSDK.getGaid();
    }

    /**
     * 获取AdId
     *
     * @return ADID
     */
    static public String getAdid() {
        return ZenSDK.getAdid();
    }

    // 获取地区字段
    static public String getRegion() {
        // Returns the country code of the default locale. This is an empty string when that locale
        // carries no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取Adjust Id
     *
     * @return adjust id
     */
    static public String getAdjustId() {
        return ZenSDK.getAdjustId();
    }

    /**
     * 获取设备型号
     */
    static public String getDeviceCode() {
        return android.os.Build.MODEL;
    }

    // 将系统语言映射为语言标识，未特殊处理的语言直接返回系统语言
    static public String getLanguageId() {
        // The default locale is read once, so language and country come from the same snapshot
        // even if the system locale changes mid-call.
        Locale local = Locale.getDefault();
        String language = local.getLanguage();
        String languageId = language;
        // Comparing against new Locale(x).getLanguage() instead of a bare literal puts both sides
        // through the same Locale code normalization.
        if (language.equals(new Locale("zh").getLanguage())) {
            String country = local.getCountry();
            // Worked cases: zh_CN gives chs; zh_TW and zh_HK give cht; any other region, such as
            // zh_SG, or no country at all falls back to chs.
            if (country.equals("CN")) {
                languageId = "chs";
            } else if (country.equals("TW") || country.equals("HK")) {
                languageId = "cht";
            } else {
                languageId = "chs";
            }
        } else if (language.equals(new Locale("ko").getLanguage()) || language.equals(new Locale("kr").getLanguage())) {
            // Korean maps to kr whichever of the two codes the locale reports.
            languageId = "kr";
        } else if (language.equals(new Locale("ja").getLanguage()) || language.equals(new Locale("jp").getLanguage())) {
            // Japanese likewise maps to jp from either code.
            languageId = "jp";
        } else if (language.equals(new Locale("id").getLanguage()) || language.equals(new Locale("in").getLanguage())) {
            // Both Indonesian codes collapse to in, so callers see one identifier regardless of
            // which form the platform reports.
            languageId = "in";
        }

        // Any language not listed passes through unchanged; for example, fr_FR yields fr.
        return languageId;
    }

    static public void ShowAdByChannel(final String adChannel, final int iFlag) {
        // The disable switch is read on the caller's thread before anything is scheduled. A
        // request made while ads are disabled is dropped even if the switch changes before the
        // Runnable would have run.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenLog.print(TAG, "ShowAdByChannel(channel[" + adChannel + "], iFlag[" + iFlag + "]) is called.");

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The channel is looked up inside the Runnable, so the name resolves when the task
                // runs. An unknown name only logs and returns.
                ZenSDKAdChannel channel = ZenAdManager.getInstance().getAdChannel(adChannel);
                if (channel == null) {
                    ZenLog.print(TAG, "Channel \"" + adChannel + "\" does not exist!");
                    return;
                }

                ZenLog.print(TAG, "Channel \"" + channel.getChannelName() + "\" has ad ready! Show it!");

                // No readiness check is made at this point. isAdChannelReady further down is the
                // separate synchronous query for that.
                channel.showAd(iFlag);
            }
        });

    }

    static public void ShowAdWhenReady(final String adChannel, final int iFlag) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenLog.print(TAG, "showAdWhenReady(adChannel[" + adChannel + "], iFlag[" + iFlag + "]) is called.");
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel channel = ZenAdManager.getInstance().getAdChannel(adChannel);
                if (channel == null) {
                    ZenLog.print(TAG, "Channel \"" + adChannel + "\" does not exist!");
                    return;
                }

                // This differs from ShowAdByChannel only in this call: the channel's
                // showAdWhenReady receives the flag instead of showAd.
                channel.showAdWhenReady(iFlag);
            }
        });
    }

    static public void ShowCrossPromoteADByChannel(final String strChannel, int iLocation, final int iFlag) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;
        ZenLog.print(TAG, "ShowCrossPromoteAD" + " By Channel " + strChannel + " with flag " + iFlag);
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the same lookup-then-call pattern as ShowAdByChannel, ending in
                // showCrossPromoteAd with the flag.
                ZenSDKAdChannel adChannel = ZenAdManager.getInstance().getAdChannel(strChannel);
                if (adChannel == null) {
                    ZenLog.print(TAG, "Channel " + strChannel + " does not exist!");
                    return;
                }

                adChannel.showCrossPromoteAd(iFlag);
            }
        });
    }

    // 在所有渠道加载广告
    static public void LoadAD() {
        // Returns without scheduling anything when ads are disabled. Otherwise one task asks the
        // manager to load in every registered channel.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().loadAdInAllChannels();
            }
        });
    }

    // 获取包信息
    static public ZenPackageInfo FetchPackageInfo() {
        // Returned synchronously from ZenSDK on the calling thread, with no scheduling.
        return ZenSDK.FetchPackageInfo();
    }

    public static void SetPnValue(String key, Object value, boolean needSave) {
        // Writes one field on the current Parse installation. The write is skipped when the stored
        // value already equals the new one, so the installation is not marked dirty for nothing.
        ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();

        // containsKey is checked first, so a missing key goes straight to put. equals compares
        // boxed objects, so an Integer 1 and a Long 1 count as different and trigger a write.
        if (currentInstallation.containsKey(key) && currentInstallation.get(key).equals(value)) {
            return;
        }

        // put changes only the local copy. Without needSave, the change waits for some later save
        // of the installation.
        currentInstallation.put(key, value);

        if (needSave) {
            // saveEventually queues the save, so it can complete later when the network is
            // available instead of failing now.
            currentInstallation.saveEventually();
        }
    }

    /**
     * 给某一个用户发送pn，由cloud function处理。
     *
     * @param friendId 用户ID
     * @param pnType   发送的pn类型
     * @param pnData   pn的数据
     * @param alert    提示文本
     */
    public static void SendPnToUser(String friendId, String pnType, String pnData, String alert) {
        // Builds the four named parameters for the cloud function. HashMap accepts null, so null
        // arguments are sent as null values rather than rejected here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("friendId", friendId);
        params.put("pnType", pnType);
        params.put("pnData", pnData);
        params.put("alert", alert);

        // The cloud call runs in the background and this method returns at once. The callback only
        // logs the outcome, so callers get no success or failure signal.
        ParseCloud.callFunctionInBackground("sendPushToUser", params, new FunctionCallback<String>() {
            @Override
            public void done(String success, ParseException e) {
                // A null exception is how Parse reports success. The returned string itself is not
                // inspected.
                if (e == null) {
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SendPnToUser, pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") is sent to the cloud function \"sendPushToUser\" successfully");

                } else {
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SendPnToUser, sending pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") to the cloud function \"sendPushToUser\" failed");
                }
            }
        });
    }

    public static void SetPnUserValueIsPaid(String userId, boolean isPaid, boolean needSave) {
        // Boxes the flag as Boolean, the only type the IS_PAID branch of SetPnUserValue accepts.
        SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_IS_PAID, new Boolean(isPaid), needSave);
    }

    public static void SetPnUserValueCurrentLevel(String userId, int currentLevel, boolean needSave) {
        // Boxes the level as Integer, the only type the CURRENT_LEVEL branch of SetPnUserValue
        // accepts.
        SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_CURRENT_LEVEL, new Integer(currentLevel), needSave);
    }

    /**
     * Selects which ZenPnUser field SetPnUserValue writes. Each constant pairs with one expected
     * boxed value type.
     */
    enum PN_USER_FIELD {
        PN_USER_FIELD_IS_PAID,
        PN_USER_FIELD_CURRENT_LEVEL,
    }

    /**
     * Finds or creates the ZenPnUser record for the resolved user id, sets one field on it, and
     * links it to the current installation both ways. count, find and, for a new record, save are
     * synchronous Parse requests on the calling thread. Every failure path logs and returns
     * without throwing.
     */
    private static void SetPnUserValue(String userId, PN_USER_FIELD pnUserField, Object value, boolean needSave) {
        ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();

        ParseQuery<ZenPnUser> queryForUser = ParseQuery.getQuery(ZenPnUser.class);

        String userIdFieldName = ZenPnUser.getUserIdFieldName();
        // An empty userId is replaced by a guest id tied to this installation, so a player who is
        // not logged in still gets a per-device record.
        String userIdValue = GetPnUserId(userId);

        // create query to find the pn user from historical data in the cloud
        queryForUser.whereEqualTo(userIdFieldName, userIdValue);

        // check to see if such user exists in the cloud history data, create a new one if such user does not exist
        try {
            // Branches on the number of matching records: 0 creates one, 1 updates it, and any
            // larger count is treated as an error and changes nothing.
            int count = queryForUser.count();
            if (count == 0) { // if this is a new user
                ZenPnUser zenPnUser = new ZenPnUser();

                zenPnUser.setUserId(userIdValue);
                switch (pnUserField) {
                    case PN_USER_FIELD_IS_PAID:
                        Boolean isPaid = null;
                        // A value of the wrong type leaves isPaid null, which aborts before the
                        // new record is saved or linked.
                        if (value instanceof Boolean) {
                            isPaid = (Boolean) value;
                        }

                        if (isPaid == null) {
                            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(0)");
                            return;
                        }
                        zenPnUser.setIsPaid(isPaid.booleanValue());
                        break;

                    case PN_USER_FIELD_CURRENT_LEVEL:
                        Integer currentLevel = null;
                        // The same guard applies to the level: anything other than an Integer
                        // aborts before any save.
                        if (value instanceof Integer) {
                            currentLevel = (Integer) value;
                        }

                        if (currentLevel == null) {
                            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(0)");
                            return;
                        }
                        zenPnUser.setCurrentLevel(currentLevel.intValue());
                        break;

                    default:
                        break;
                }

                // addInstall records this installation's objectId on the user record, the reverse
                // of the users link added to the installation below.
                zenPnUser.addInstall(currentInstallation.getObjectId());

                try {
                    // A blocking save is used here, not saveEventually, because the new record
                    // gets its objectId from the server only on save. That id is needed for the
                    // addUnique call that follows.
                    zenPnUser.save();
                } catch (ParseException e1) {
                    // On a failed save the installation is left untouched, so it never points at a
                    // user that was not stored.
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the new user");
                    return;
                }

                // keep the data in the cloud history table and the data in the current installation consistent
                currentInstallation.addUnique("users", zenPnUser.getObjectId());
                // needSave governs only the installation here. The new user record above has
                // already been saved either way.
                if (needSave) {
                    currentInstallation.saveEventually();
                }

            } else if (count == 1) { // if an old user with the same user id exists
                List<ZenPnUser> users = null;
                try {
                    // A second request fetches the record that count reported. The data can change
                    // between the two calls, which is why the list size is checked again below.
                    users = queryForUser.find();
                } catch (ParseException e1) {
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when finding objects");
                    return;
                }

                if (users.size() == 1) {

                    ZenPnUser user = users.get(0);
                    switch (pnUserField) {
                        case PN_USER_FIELD_IS_PAID:
                            Boolean isPaid = null;
                            if (value instanceof Boolean) {
                                isPaid = (Boolean) value;
                            }

                            if (isPaid == null) {
                                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(1)");
                                return;
                            }
                            user.setIsPaid(isPaid.booleanValue());
                            break;

                        case PN_USER_FIELD_CURRENT_LEVEL:
                            Integer currentLevel = null;
                            if (value instanceof Integer) {
                                currentLevel = (Integer) value;
                            }

                            if (currentLevel == null) {
                                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(1)");
                                return;
                            }
                            user.setCurrentLevel(currentLevel.intValue());
                            break;

                        default:
                            break;
                    }

                    // Builds the same two-way link as for a new record, using the existing
                    // record's objectId.
                    user.addInstall(currentInstallation.getObjectId());

                    try {
                        // addUnique keeps the installation's users array free of duplicates, so
                        // repeated updates for the same user do not grow it.
                        currentInstallation.addUnique("users", user.getObjectId());
                        // With needSave false, both objects keep their changes only locally until
                        // something else saves them.
                        if (needSave) {
                            // The isDirty checks skip queuing a save for an object that has no
                            // pending local changes.
                            if (user.isDirty()) {
                                user.saveEventually();
                            }
                            if (currentInstallation.isDirty()) {
                                currentInstallation.saveEventually();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while linking or queuing saves is logged as an
                        // installation error and ends the call.
                        ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the current installation");
                        return;
                    }
                } else {
                    // Reached when find returns a different number of records than count did, for
                    // example after a concurrent delete.
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, wrong number (" + users.size() + ") of the objects");
                    return;
                }
            } else {
                // count more than one number of pn users
                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects, more than one users found. (" + count + " users found)");
                // Duplicate records for one id are not merged here. The method logs the count and
                // leaves both sides unchanged.
                return;
            }


        } catch (ParseException e) {
            // Only count() can reach this handler, since find and save have their own catches.
            // Nothing has been modified when it runs.
            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects");
            return;
        }
    }

    private static String GetPnUserId(String userId) {
        ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();

        // Example: an empty userId with installation objectId abc123 becomes the guest prefix
        // followed by abc123. A non-empty id such as u42 is returned as is.
        String userIdOfGuest = ZenPnUser.getUserIdOfGuest();
        // return the value directly if user is logged in.
        // else if user is not logged in, return the guest user id with object id of the current installation appended
        return userId.isEmpty() ? userIdOfGuest + currentInstallation.getObjectId() : userId;
    }

    /**
     * 查询Applovin 激励视频是否可展示
     *
     * @return true 当前Applovin 激励视频缓存完成，可以播放。
     */
    private static boolean IsApplovinRewardedVideoReady() {
        // Answers synchronously on the calling thread, with no scheduling.
        return ZenSDK.IsApplovinRewardedVideoReady();
    }


    /**
     * 展示Applovin 激励视频
     */
    private static void ShowApplovinRewardedVideo() {
        // Unlike the readiness query above, the show call is scheduled through AsyncRunOnUiThread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.ShowApplovinRewardedVideo();
            }
        });
    }

    // 请求Fyber的激励视频广告
    static private void RequestFyberRewardedVideo() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the request is scheduled. Readiness is queried separately through
                // IsFyberRewardedVideoReady.
                ZenSDK.RequestFyberRewardedVideo();
            }
        });
    }

    static private boolean IsFyberRewardedVideoReady() {
        return ZenSDK.IsFyberRewardedVideoReady();
    }

    static private void ShowFyberRewardedVideo() {
        // Unlike the Fyber request above, showing is called directly on the caller's thread, not
        // through AsyncRunOnUiThread.
        ZenSDK.ShowFyberRewardedVideo();
    }

    private static void initAdmob(final String[] admobInterstitialUnitIds, final int admobCacheStrategy, final String admobInterstitialUnitsConfigs,
                                  final String defaultAdmobInterstitialUnitId, final String defaultAdmobInterstitialUnitConfig, final String admobCacheConfigs) {
        // The init methods from here through initAdChannelSlot share one shape. They drop the call
        // if ads are disabled, and otherwise forward every argument unchanged to the matching
        // ZenSDK initializer inside a scheduled Runnable.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdmob(admobInterstitialUnitIds, admobCacheStrategy, admobInterstitialUnitsConfigs, defaultAdmobInterstitialUnitId, defaultAdmobInterstitialUnitConfig, admobCacheConfigs);
            }
        });
    }

    /**
     * The single-id initializers, like this one, take just an id and a weight. The list-based
     * variants also carry a cache strategy and JSON-string configs.
     */
    private static void initAdmobNoFloor(final String unitId, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdmobNoFloor(unitId, weight);
            }
        });
    }

    private static void initFacebookAd(final String placementId, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookAd(placementId, weight);
            }
        });
    }

    /**
     * An overload of the single-placement initFacebookAd. Java selects it by the String[] first
     * argument and the seven-parameter list.
     */
    private static void initFacebookAd(final String[] facebookInterstitialPlacementIds, final int cacheStrategy, final String facebookInterstitialPlacementsConfigs,
                                       final String defaultFacebookInterstitialUnitId, final String defaultFacebookInterstitialUnitConfig, final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookAd(facebookInterstitialPlacementIds, cacheStrategy, facebookInterstitialPlacementsConfigs, defaultFacebookInterstitialUnitId, defaultFacebookInterstitialUnitConfig, cacheConfigs, weight);
            }
        });
    }

    /**
     * Retry pacing values are passed through untouched; their units and limits are defined by
     * ZenSDK.initFacebookNativeAd.
     */
    private static void initFacebookNativeAd(final String[] placementIds, final int delayToNextCache, final int tryCacheTimes, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookNativeAd(placementIds, delayToNextCache, tryCacheTimes, weight);
            }
        });
    }

    private static void initAolAd(final String siteId, final String placementId, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAolAd(siteId, placementId, weight);
            }

        });
    }

    /**
     * A floor variant: it takes a site id plus a list of placement ids, with per-placement configs
     * and a fallback default placement.
     */
    private static void initAolWithFloors(final String siteId, final String[] placementIds, final int cacheStrategy, final String placementsConfigs, final String defaultPlacementId,
                                          final String defaultPlacementConfig, final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAolWithFloors(siteId, placementIds, cacheStrategy, placementsConfigs, defaultPlacementId, defaultPlacementConfig, cacheConfigs, weight);
            }
        });
    }

    /**
     * The single-placement counterpart of initFacebookNativeAd, carrying only one id and a weight.
     */
    private static void initOneFacebookNativeAd(final String placementId, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initOneFacebookNativeAd(placementId, weight);
            }
        });
    }

    private static void initAdmobNativeAd(final String[] unitIds, final int cacheStrategy, final String unitsConfigs, final String defaultUnitId, final String defaultUnitConfig,
                                          final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdmobNativeAd(unitIds, cacheStrategy, unitsConfigs, defaultUnitId, defaultUnitConfig, cacheConfigs, weight);
            }
        });
    }

    private static void initAppLovinAdChannel(final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAppLovinAdChannel(weight);
            }
        });
    }

    /**
     * Like initAppLovinAdChannel, but it also carries a specific ad unit id.
     */
    private static void initAppLovinAdChannelWithUnitId(final String adUnitId, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAppLovinAdChannelWithUnitId(adUnitId, weight);
            }
        });
    }

    private static void initAppLovinWithFloors(final String[] zoneIds, final int cacheStrategy, final String zonesConfigs, final String defaultZoneId, final String defaultZoneConfig, final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAppLovinWithFloors(zoneIds, cacheStrategy, zonesConfigs, defaultZoneId, defaultZoneConfig, cacheConfigs, weight);
            }
        });
    }

    /**
     * hasRewardedVideo is forwarded as given, so the caller decides whether rewarded video is set
     * up along with this channel.
     */
    private static void initIronSource(final String appKey, final boolean hasRewardedVideo, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initIronSource(appKey, hasRewardedVideo, weight);
            }
        });
    }

    /**
     * Same list-plus-configs shape as the other floor variants, with the app key passed first.
     */
    private static void initIronSourceWithFloors(final String appKey, final String[] instanceIds, final int cacheStrategy, final String instancesConfigs, final String defaultInstanceId,
                                                 final String defaultInstanceConfig, final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initIronSourceWithFloors(appKey, instanceIds, cacheStrategy, instancesConfigs, defaultInstanceId, defaultInstanceConfig, cacheConfigs, weight);
            }
        });
    }

    private static void initInmobi(final String accountId, final String[] placementIds, final int cacheStrategy, final String placementsConfigs, final String defaultPlacementId,
                                   final String defaultPlacementConfig, final String cacheConfigs, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initInmobi(accountId, placementIds, cacheStrategy, placementsConfigs, defaultPlacementId, defaultPlacementConfig, cacheConfigs, weight);
            }
        });
    }

    private static void initAmazonAd(final String appKey, final int weight) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAmazonAd(appKey, weight);
            }
        });
    }

    /**
     * The slot configuration arrives as a JSON string and is passed on unparsed.
     */
    private static void initAdChannelSlot(final String slotName, final String jsonConfig) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdChannelSlot(slotName, jsonConfig);
            }
        });

    }

    private static void initAppLovin() {
        // Runs directly, with no disable check and no scheduling, unlike initAppLovinAdChannel
        // above.
        ZenSDK.initAppLovin();
    }

    private static boolean isAdChannelReady(String channel) {
        // Synchronous. An unknown channel name yields false, because the null check short-circuits
        // before isAdReady is called.
        ZenSDKAdChannel adChannel = ZenAdManager.getInstance().getAdChannel(channel);
        return adChannel != null && adChannel.isAdReady();
    }

    private static void informChannelIfShowAdFailed(final int flag) {
        // This slot-less overload forwards to ZenAdManager's flag-only variant. The next overload
        // also names the slot.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informChannelIfShowAdFailed(flag);
            }
        });
    }

    private static void informChannelIfShowAdFailed(final String slotName, final int flag) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informChannelIfShowAdFailed(slotName, flag);
            }
        });
    }

    private static void reloadAllOutOfDateAds(final int limit) {
        // limit is forwarded unchanged. Its meaning and bounds are set by
        // ZenAdManager.reloadAllOutOfDateAds.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().reloadAllOutOfDateAds(limit);
            }
        });
    }

    private static String[] getLoadedAdUnitIds() {
        // Returned straight from ZenAdManager on the caller's thread, with no scheduling.
        return ZenAdManager.getInstance().getLoadedAdUnitIds();
    }

    private static void showAdByEcpms(final String[] adUnitIds, final int flag) {
        // Passes the caller's unit id array and flag to the manager, which decides which ad to
        // show.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().showAdByEcpms(adUnitIds, flag);
            }
        });
    }

    private static String getUnitIdOfAdShown() {
        // Synchronous query; the value is whatever ZenAdManager last recorded.
        return ZenAdManager.getInstance().getUnitIdOfAdShown();
    }

    private static void setSmallClickableAreaForFacebookNativeAd(boolean smallClickableAreaForFacebookNativeAd) {
        // A setting applied immediately on the caller's thread, not scheduled.
        ZenAdManager.getInstance().setSmallClickableAreaForFacebookNativeAd(smallClickableAreaForFacebookNativeAd);
    }

    private static void setReportTimeMatrics(boolean reportTimeMatrics) {
        ZenAdManager.getInstance().setReportTimeMatrics(reportTimeMatrics);
    }

    public static boolean isNetworkConnected() {
        // Synchronous query forwarded to ZenSDK.
        return ZenSDK.isNetworkConnected();
    }

    private static void share(final String info) {
        // The text is captured and shared on the dispatched thread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.share(info);
            }
        });
    }

    private static String getAccounts() {
        // Synchronous, unlike tryAccountPicker below, which schedules its UI work.
        return ZenSDK.getAccounts();
    }

    private static void tryAccountPicker() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryAccountPicker();
            }
        });
    }

    private static void downloadAllCrossPromotionImages(final String[] imageUrls) {
        // The URL array is captured by reference, so changes the caller makes to it before the
        // task runs are seen by the download call.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.downloadAllCrossPromotionImages(imageUrls);
            }
        });
    }

    private static void showCrossPromotionMainGameDialog(final boolean areThereAnyMoreGames, final ZenCrossPromotionGameInfo mainGame, final String rewardButtonImageUrl, final String buttonImageUrl, final String downloadButtonText, final String moreGamesButtonText) {
        // All six dialog arguments are captured as given and forwarded in the same order.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.showCrossPromotionMainGameDialog(areThereAnyMoreGames, mainGame, rewardButtonImageUrl, buttonImageUrl, downloadButtonText, moreGamesButtonText);
            }
        });
    }

    public static String GetDeepLinkURL() {
        // Getter and setter both go straight to ZenSDK without a thread hop.
        return ZenSDK.GetDeepLinkURL();
    }

    public static void SetDeepLinkURL(String url) {
        ZenSDK.SetDeepLinkURL(url);
    }

    private static void showCrossPromotionMoreGamesDialog(final ZenCrossPromotionGameInfo[] moreGames, final String rewardButtonImageUrl, final String buttonImageUrl, final String downloadButtonText, final String moreGamesTitleText, boolean backgroundShown) {
        // backgroundShown is not declared final but is captured anyway, which compiles because it
        // is never reassigned.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.showCrossPromotionMoreGamesDialog(moreGames, rewardButtonImageUrl, buttonImageUrl, downloadButtonText, moreGamesTitleText, backgroundShown);
            }
        });
    }

    public static void tryShowImagePicker(final String imagePath) {
        // Scheduled like the other UI-facing calls. imagePath is passed through unchanged.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryShowImagePicker(imagePath);
            }
        });
    }

    private static String readFromLocalPrefs(String key) {
        // Reads run synchronously, but writes are scheduled, so a read right after
        // writeToLocalPrefs can still see the old value.
        return ZenSDK.readFromLocalPrefs(key);
    }

    private static void writeToLocalPrefs(final String key, final String data) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.writeToLocalPrefs(key, data);
            }
        });
    }

    private static void setShouldDisableAds() {
        // Forwards to the ZenAdManager switch that the shouldDisableAds guards throughout this
        // class read.
        ZenAdManager.getInstance().setShouldDisableAds();
    }

    private static boolean shouldDisableAds() {
        return ZenAdManager.getInstance().shouldDisableAds();
    }

    private static void setShouldDisableBanner() {
        // A separate switch from the ads one. The banner methods in this class read neither switch
        // themselves.
        ZenAdManager.getInstance().setShouldDisableBanner();
    }

    private static void tryShowFbNativeLoadingAd(final String placementId, final String skipText, final int duration, final boolean needLoadAd) {
        // Every argument, including needLoadAd, goes through untouched to ZenSDK on the dispatched
        // thread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryShowFbNativeLoadingAd(placementId, skipText, duration, needLoadAd);
            }
        });
    }

    private static void informFbNativeLoadingAdLoadingDone() {
        // Signals the ad manager on the dispatched thread. It takes no arguments and has no
        // disable check.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informFbNativeLoadingAdLoadingDone();
            }
        });
    }

    private static void openUrl(final String url) {
        // Opening the URL is deferred to the dispatched thread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.openUrl(url);
            }
        });
    }

    private static void downloadSpecificCpImages(final String[] imageUrls) {
        // The image list is captured by reference and handed over unchanged.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.downloadSpecificCpImages(imageUrls);
            }
        });
    }

    private static void setIsReadyFrom(final String isReadyFrom) {
        // The string is forwarded unchanged to ZenSDK.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.setIsReadyFrom(isReadyFrom);
            }
        });
    }

    private static void initBanner(final String config, final String[] adUnitIds) {
        // Unlike the other ad initializers, this one has no shouldDisableAds check.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenSDK.initBanner(config, adUnitIds);
            }
        });
    }

    private static boolean isBannerReady() {
        // Synchronous readiness query against the ad manager.
        return ZenAdManager.getInstance().isBannerReady();
    }

    private static void showBanner(boolean landscapeBannerAdSupported, final boolean portraitBannerAdSupported) {
        // Both orientation flags are captured by the Runnable and passed on unchanged.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().showBanner(landscapeBannerAdSupported, portraitBannerAdSupported);
            }
        });
    }

    private static void hideBanner() {
        // Hiding is scheduled just like showing, so the two run in the order the dispatcher
        // executes them.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().hideBanner();
            }
        });
    }

    private static void setBannerPosition(int pos) {
        // The int is converted to the enum on the caller's thread before scheduling, so only the
        // converted value is captured.
        final ZEN_AD_BANNER_POSITION position = ZEN_AD_BANNER_POSITION.valueOf(pos);
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().setBannerPosition(position);
            }
        });
    }

    private static int[] queryBannerAdStateByChannel(String channel) {
        // Returns the state array exactly as ZenAdManager produces it. Its layout is defined
        // there.
        int[] result = ZenAdManager.getInstance().queryBannerAdStateByChannel(channel);
        return result;
    }

    private static int getBannerAdHeightInPixels() {
        // Synchronous, and measured in pixels rather than density-independent units.
        return ZenAdManager.getInstance().getBannerAdHeightInPixels();
    }

    private static void setBannerAnimationInterval(final int interval) {
        // The interval is forwarded unchanged. Its unit is defined by
        // ZenAdManager.setBannerAnimationInterval.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().setBannerAnimationInterval(interval);
            }
        });
    }
}
