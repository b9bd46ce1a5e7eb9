/*
 * Builds the key/value maps attached to stat reports: device, login, app, business, sequence,
 * location and event fields. Each builder takes a map or null, creates a HashMap for null, fills
 * the map in place and returns it, so buildDefaultParams and buildReportParams can ignore the
 * return values. Most builders catch Throwable and pass the partly filled map to
 * StatReporter.reportError, which keeps the keys put before the failure. State shared across calls
 * is the cached application context, the sequence counter and the persisted uuid.
 */
package com.tencent.ysdk.module.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.device.NetworkUtils;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.stat.geo.LocationInfo;
import com.tencent.ysdk.module.stat.impl.SessionTracker;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class StatDeviceInfo {

    /**
     * Cached by getAppContext on first use. While YsdkManager supplies null, it is fetched again
     * on the next call.
     */
    private static Context appContext;

    /**
     * Next value for the "sequence" key. Each buildSequenceParams call increments it, and
     * resetSequence sets it back to 1.
     */
    private static int sequence = 1;

    /**
     * In-memory copy of the uuid persisted in preferences; empty until getUuid first succeeds.
     */
    private static String cachedUuid = "";

    protected static Context getAppContext() {
        if (appContext == null) {
            appContext = YsdkManager.getInstance().getContext();
        }
        return appContext;
    }

    /**
     * Tries memory first, then the "YSDK_STAT_CONFIG" preferences, and only when both are empty
     * generates and saves a new value, so later launches reuse it. A random UUID has 36
     * characters; removing its four dashes leaves 32 hex digits. On an exception the current
     * cached value is returned, which may be empty.
     */
    private static String getUuid(Context context) {
        try {
            if (TextUtils.isEmpty(cachedUuid)) {
                SharedPreferences appSp = context.getSharedPreferences("YSDK_STAT_CONFIG", Context.MODE_PRIVATE);
                if (appSp.contains("uuid")) {
                    cachedUuid = appSp.getString("uuid", "");
                }
                if (TextUtils.isEmpty(cachedUuid)) {
                    cachedUuid = UUID.randomUUID().toString().replace("-", "");
                    SharedPreferences.Editor editor = appSp.edit();
                    editor.putString("uuid", cachedUuid);
                    // apply() writes to disk asynchronously. The in-memory copy is already set, so
                    // this process sees the value at once.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            StatReporter.reportError(null, e);
        }
        return cachedUuid;
    }

    public static Map buildDefaultParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }

        // 设备属性
        buildDeviceParams(params);

        // 登录信息
        buildLoginParams(params, "", 0);

        // 应用属性
        buildAppParams(params);

        return params;
    }

    /**
     * 构建打点上报用的部分参数
     */
    protected static Map buildFailParams(int failCode, String failMsg, int platform, String openId, Map params) {
        if (params == null) {
            params = new HashMap();
        }

        // Values are built with "" + value, so a null openId is stored as the text "null", while
        // failMsg is stored as given.
        params.put("paltform", "" + platform);
        params.put("param_FailCode", "" + failCode);
        params.put("detail_msg", failMsg);
        params.put("sdk_tag", YsdkManager.getInstance().getYSDKTag());
        params.put("sdk_o_tag", HotfixManager.getPatchTag());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        // Only WX uses the WX app id. Every other platform value uses the QQ app id.
        String appid = (platform == ePlatform.PLATFORM_ID_WX ? YsdkManager.getInstance().getWxAppId() : YsdkManager.getInstance().getQqAppId());
        params.put("appid", appid);
        params.put("open_id", "" + openId);

        return params;
    }

    /**
     * 设备信息
     */
    protected static Map buildDeviceParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }

        // If a getter throws, the keys put before it stay and the rest are skipped.
        try {
            // Here and at ysdk_version below, the same getYSDKVersion() value is stored.
            params.put("sdk_version", YsdkManager.getInstance().getYSDKVersion());
            params.put("sdk_o_version", HotfixManager.getPatchVersion());

            params.put("android_id", DeviceIdUtils.getAndroidId(YsdkManager.getInstance().getContext()));
            params.put("android_id_sdcard", DeviceIdUtils.getSdCardAndroidId(YsdkManager.getInstance().getContext()));

            params.put("ip", DeviceIdUtils.getIpAddress(getAppContext()));
            params.put("locale", Locale.getDefault().toString());
            // 获取android当前网络类型
            params.put("network_type", NetworkUtils.getNetworkName(getAppContext()));
            // wifi
            params.put("wifi_bssid", NetworkUtils.getBssid(getAppContext()));
            // 品牌
            params.put("brand", DeviceIdUtils.getBrand());
            // 手机型号
            params.put("model", DeviceIdUtils.getModel());
            //分辨率
            params.put("resolution", DeviceIdUtils.getResolution(getAppContext()));
            //dpi
            params.put("dpi", String.valueOf(DeviceIdUtils.getDpi(getAppContext())));
            // 操作系统
            params.put("os_type", "android");
            // 系统版本
            params.put("os_version", DeviceIdUtils.getOsVersion());
            // sdk版本
            params.put("ysdk_version", YsdkManager.getInstance().getYSDKVersion());
            // 应用市场类型
            params.put("media_type", ApkUtils.getMediaType(getAppContext()));
            params.put("media_version", ApkUtils.getAppVersion(getAppContext()));
            params.put("media_channel", YsdkManager.getInstance().getChannelId());

            params.put("session_id", SessionTracker.getSessionId());
            params.put("session_start_time", SessionTracker.getSessionStartTime());
            params.put("last_session_id", SessionTracker.getPreviousSessionId());

            params.put("sn", StatApi.getSN());

        } catch (Throwable e) {
            StatReporter.reportError(params, e);
        }

        return params;
    }

    /**
     * 登陆信息
     */
    protected static Map buildLoginParams(Map params, String openId, int platform) {
        if (params == null) {
            params = new HashMap();
        }

        try {
            // A null or empty openId takes both openId and platform from the login record,
            // overriding the platform argument.
            if (TextUtils.isEmpty(openId)) {
                UserLoginRet ret = UserApi.getInstance().getLoginRecord();
                openId = ret.open_id;
                platform = ret.platform;
            }
            // Read before the switch, so if getImeis throws, no login keys are written.
            String[] imei = DeviceIdUtils.getImeis(YsdkManager.getInstance().getContext());

            String loginType;
            // Platforms 7, 1 and 2 map to "guest", "qq" and "wx"; any other platform is written as
            // its number, for example 5 becomes "5". Every branch sets login_id to openId.
            switch (platform) {
                case 7:
                    loginType = "guest";
                    params.put("login_type", loginType);
                    params.put("login_id", openId);
                    break;
                case 1:
                    loginType = "qq";
                    params.put("login_type", loginType);
                    params.put("login_id", openId);
                    break;
                case 2:
                    loginType = "wx";
                    params.put("login_type", loginType);
                    params.put("login_id", openId);
                    break;
                default:
                    params.put("login_type", String.valueOf(platform));
                    params.put("login_id", openId);
                    break;
            }

            params.put("user_id", openId);

            // qimei
            params.put("qimei", StatApi.getQImei());

            // imei
            params.put("imei", StatApi.getInstance().getIMEI());

            // Missing slots become null, so a one-element array gives imei1 and a null imei2.
            params.put("imei1", ((imei != null) && (imei.length > 0)) ? imei[0] : null);
            params.put("imei2", ((imei != null) && (imei.length > 1)) ? imei[1] : null);
            params.put("imsi1", DeviceIdUtils.getImsi(getAppContext()));
            params.put("mac", DeviceIdUtils.getMacAddress(getAppContext()));
            params.put("uuid", getUuid(getAppContext()));
            params.put("oaid", DeviceIdUtils.getOaid());
            params.put("guid", null);
            params.put("country", Locale.getDefault().getCountry());
            params.put("timezone", TimeZone.getDefault().getID());
            params.put("yyb_installed", StatApi.getYYBInstallState());
        } catch (Throwable e) {
            StatReporter.reportError(params, e);
        }

        return params;
    }

    /**
     * 构建eventValue具体字段:
     * 打点方法对应的自定义参数,包括：
     * 自定义的参数
     * 设备信息相关字段,如：
     * architecture,
     * is_64ibt,
     * cpu_model,
     * cpu_core_number,
     * 应用信息相关字段,如:
     * package_name,包名,参考：buildAppParams
     * channel_id,渠道id,参考：buildAppParams
     * app_name,应用名称,参考：buildAppParams
     * app_version,应用版本,参考：buildAppParams
     */
    protected static Map buildEventParams(Map params, String eventCode, long costTime, int failCode, String failMsg, int platform, Map pMap) {
        if (params == null) {
            params = new HashMap();
        }

        try {
            params.put("event_code", eventCode);
            params.put("event_time", String.valueOf(costTime));
            // A pMap passed in by the caller is modified in place. The CPU, failure, app-id and
            // app fields end up inside the encoded event_value, not as top-level keys.
            if (pMap == null) {
                pMap = new HashMap();
            }
            pMap.put("architecture", DeviceIdUtils.getArchitecture());
            pMap.put("is_64ibt", String.valueOf(DeviceIdUtils.is64Bit()));
            pMap.put("cpu_model", DeviceIdUtils.getCpuModel());
            pMap.put("cpu_core_number", String.valueOf(DeviceIdUtils.getCpuCoreCount()));

            pMap.put("param_FailCode", "" + failCode);
            pMap.put("detail_msg", failMsg);
            // WX picks the WX app id. All other values use the QQ app id.
            String appid = (platform == ePlatform.PLATFORM_ID_WX ? YsdkManager.getInstance().getWxAppId() : (platform == ePlatform.PLATFORM_ID_QQ ? YsdkManager.getInstance().getQqAppId() : YsdkManager.getInstance().getQqAppId()));
            pMap.put("appid", appid);
            pMap.put("open_platform_id", YsdkManager.getInstance().getQqAppId());

            // buildAppParams has no try block of its own, so its exceptions land in the catch
            // below and event_value is then never set.
            pMap = buildAppParams(pMap);

            // 上报值需编码
            String eventValue = encodeEventValue(pMap);
            params.put("event_value", eventValue);
            params.put("event_value_format", "1");
        } catch (Throwable e) {
            StatReporter.reportError(params, e);
        }

        return params;
    }

    protected static Map buildSequenceParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }

        // A new 32-hex-digit id for every call, made the same way as the uuid.
        String logId = UUID.randomUUID().toString().replace("-", "");

        // 自增长
        params.put("sequence", String.valueOf(sequence++));
        // 用户App操作日志类型
        params.put("report_type", "0");
        // 一条日志的唯一id
        params.put("log_id", logId);
        // 日志版本
        params.put("log_version", YsdkManager.getInstance().getYSDKVersion());

        return params;
    }

    public static void resetSequence() {
        sequence = 1;
    }

    /**
     * 构建应用相关信息 包名 渠道 id 应用名称 应用版本
     */
    protected static Map buildAppParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        // 应用包名
        params.put("package_name", getAppContext().getPackageName());
        // 渠道id
        params.put("channel_id", YsdkManager.getInstance().getChannelId());
        // 应用名称
        params.put("app_name", ApkUtils.getAppName(getAppContext()));
        // 应用版本号
        params.put("app_version", ApkUtils.getAppVersion(getAppContext()));
        // Both values come from the channel tag and channel index.
        params.put("appVersionName", YsdkManager.getInstance().getChannelTag());
        params.put("appVersionCode", String.valueOf(YsdkManager.getInstance().getChannelIndex()));

        return params;
    }

    /**
     * 构建业务信息
     */
    protected static Map buildBizParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        // 业务标识
        params.put("biz_id", "ysdk");
        params.put("open_platform_id", YsdkManager.getInstance().getQqAppId());
        return params;
    }

    /**
     * 位置信息
     */
    protected static Map buildLocationParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }

        try {
            params.put("longitude", LocationInfo.getLongitude());
            params.put("latitude", LocationInfo.getLatitude());
            params.put("province", LocationInfo.getProvince());
            params.put("city", LocationInfo.getCity());
            params.put("district", LocationInfo.getDistrict());
        } catch (Throwable e) {
            StatReporter.reportError(params, e);
        }

        return params;
    }

    /**
     * 构建上报信息
     */
    public static Map buildReportParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }

        // Only Exception is caught here, unlike the Throwable caught by the other builders. The
        // failure is sent as a "YSDK_Report_Error" event carrying the partly filled map.
        try {
            // 业务信息
            buildBizParams(params);
            // 序列号信息
            buildSequenceParams(params);

            // 应用名称
            params.put("app_name", ApkUtils.getAppName(getAppContext()));
            // 应用市场类型
            params.put("media_type", ApkUtils.getMediaType(getAppContext()));
            params.put("media_version", ApkUtils.getAppVersion(getAppContext()));
            params.put("media_channel", YsdkManager.getInstance().getChannelId());

            params.put("session_id", SessionTracker.getSessionId());
            params.put("session_start_time", SessionTracker.getSessionStartTime());
            params.put("last_session_id", SessionTracker.getPreviousSessionId());
        } catch (Exception e) {
            StatApi.getInstance().reportEvent("YSDK_Report_Error", false, -1, -1, params, null, true);
        }

        return params;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with each key and value URL-encoded.
     * It then encodes the whole string once more and appends ";". Entries are treated as String
     * pairs through an unchecked cast, and their order follows the map's iteration order, which
     * HashMap does not specify.
     */
    private static String encodeEventValue(@NonNull Map params) {
        StringBuilder valStr = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
            if (entry == null) {
                continue;
            }
            // The first pair gets no leading "&"; otherwise both branches append the same text.
            if (valStr.length() == 0) {
                valStr.append(UrlUtils.encode(entry.getKey()));
                valStr.append("=");
                valStr.append(UrlUtils.encode(entry.getValue()));
            } else {
                valStr.append("&");
                valStr.append(UrlUtils.encode(entry.getKey()));
                valStr.append("=");
                valStr.append(UrlUtils.encode(entry.getValue()));
            }
        }
        return UrlUtils.encode(valStr.toString()) + ";";
    }
}
