/*
 * Classifies the active connection into a DetectState using the platform connectivity, Wi-Fi and
 * telephony services. queryState is the core path. With no usable network it gives NO_NETWORK, on
 * Wi-Fi it gives WIFI plus the BSSID and SSID, and otherwise queryMobileState maps the operator
 * code through getCarrierId to a carrier switch keyed on the network type and proxy presence. The
 * predicates and getNetworkGeneration call queryState afresh each time instead of reading
 * cachedState. Each queryState call rewrites the shared networkAvailable flag, and refreshState
 * replaces cachedState.
 */
package com.tencent.ysdk.libware.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.util.SafeParser;
import com.tencent.ysdk.libware.util.StringUtils;

public class NetworkUtils {
    /**
     * True before any query. queryState sets it false only when the active network is missing or
     * unavailable, and true on every other path, including after a swallowed exception.
     */
    public static boolean networkAvailable = true;
    /**
     * Starts as a default NetworkState. In this class only refreshState replaces it.
     */
    public static NetworkState cachedState = new NetworkState();
    /**
     * Intern. {@link TelephonyManager#NETWORK_TYPE_IDEN}
     */
    private static final int NETWORK_TYPE_IDEN = 11;

    /**
     * Intern. {@link TelephonyManager#NETWORK_TYPE_EVDO_B}
     */
    private static final int NETWORK_TYPE_EVDO_B = 12;

    /**
     * Intern. {@link TelephonyManager#NETWORK_TYPE_LTE}
     */
    private static final int NETWORK_TYPE_LTE = 13;

    /**
     * Intern. {@link TelephonyManager#NETWORK_TYPE_EHRPD}
     */
    private static final int NETWORK_TYPE_EHRPD = 14;

    /**
     * Intern. {@link TelephonyManager#NETWORK_TYPE_HSPAP}
     */
    private static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * 网络分组：3 WiFi，5 4G，2 电信/3G，1 移动/联通，其余为 4
     */
    public static int getNetworkGeneration(final Context context) {
        // The order of checks matters, and each check runs a new query. For example, carrier 1 on
        // HSDPA yields NET3G, which isFourG rejects and isTelecomNetwork accepts, so the result is
        // 2. Carrier 0 on GPRS yields CMNET and falls through to 1.
        if (isWifi(context)) {
            return 3;
        }

        if (isFourG(context)) {
            return 5;
        }

        if (isTelecomNetwork(context)) {
            return 2;
        }

        if (isChinaMobileOrUnicom(context)) {
            return 1;
        }

        return 4;
    }

    /**
     * 运营商编号：0 移动，1 联通，2 电信，3 网通，-1 未知
     */
    public static int getCarrierId(String operatorNumeric) {
        // A parse failure falls back to 0, which matches no case and ends in -1. For example,
        // "46007" gives 0, "46011" gives 2 and "46020" gives 3.
        int networkOperator = SafeParser.parseInt(operatorNumeric, 0);

        switch (networkOperator) {
            case 46000:
            case 46002:
            case 46007:
                return 0;
            case 46001:
            case 46006:
                return 1;
            case 46003:
            case 46005:
                return 2;
            case 46011:
                return 2;
            case 46020:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Only LTE, EDGE and GPRS are told apart here. Every other subtype becomes UNKNOWN, or
     * UNKNOW_WAP when a proxy is set.
     */
    private static void applyMobileType(int subType, NetworkState netStatus, boolean isProxySet) {
        switch (subType) {
            case NETWORK_TYPE_LTE:
                netStatus.apn = isProxySet ? DetectState.WAP4G : DetectState.NET4G;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netStatus.apn = isProxySet ? DetectState.CMWAP : DetectState.CMNET;
                break;
            default:
                netStatus.apn = isProxySet ? DetectState.UNKNOW_WAP : DetectState.UNKNOWN;
        }
    }

    /**
     * Of the three carrier switches, only this one produces NET3G or WAP3G. That is why
     * isTelecomNetwork also matches these states.
     */
    private static void applyUnicomType(int subType, NetworkState netStatus, boolean isProxySet) {
        switch (subType) {
            case 3:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netStatus.apn = isProxySet ? DetectState.WAP3G : DetectState.NET3G;
                break;
            case NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netStatus.apn = isProxySet ? DetectState.WAP3G : DetectState.NET3G;
                break;
            case NETWORK_TYPE_LTE:
                netStatus.apn = isProxySet ? DetectState.WAP4G : DetectState.NET4G;
                break;
            case 1:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netStatus.apn = isProxySet ? DetectState.UNIWAP : DetectState.UNINET;
                break;
            default:
                netStatus.apn = isProxySet ? DetectState.UNKNOW_WAP : DetectState.UNKNOWN;
        }
    }

    public static boolean isWifi(final Context context) {
        return getNetworkType(context) == DetectState.WIFI;
    }

    public static boolean isProxySet() {
        // A non-empty default proxy host is treated as WAP access. It picks the WAP variant in
        // every carrier switch and sets NetworkState.isWap.
        return !StringUtils.isEmpty(Proxy.getDefaultHost());
    }

    private static void applyTelecomType(int subType, NetworkState netStatus, boolean isProxySet) {
        switch (subType) {
            case NETWORK_TYPE_LTE:
                netStatus.apn = isProxySet ? DetectState.WAP4G : DetectState.NET4G;
                break;
            // EVDO_0 shares the default branch, so every subtype except LTE maps to CTWAP or
            // CTNET.
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            default:
                netStatus.apn = isProxySet ? DetectState.CTWAP : DetectState.CTNET;
        }
    }

    /**
     * 电信网络
     * 适用于 DetectState.CTWAP || DetectState.CTNET || DetectState.NET3G || DetectState.WAP3G
     * 不适用于 DetectState.WAP4G || DetectState.NET4G
     */
    public static boolean isTelecomNetwork(final Context context) {
        DetectState state = getNetworkType(context);

        return state == DetectState.CTWAP || state == DetectState.CTNET || state == DetectState.WAP3G
                || state == DetectState.NET3G;
    }

    /**
     * 中国移动，中国联通
     * 适用于 DetectState.CMNET || DetectState.CMWAP || DetectState.UNINET || DetectState.UNIWAP
     * 不适用于 DetectState.NET3G || DetectState.WAP3G || DetectState.NET4G || DetectState.WAP4G
     */
    public static boolean isChinaMobileOrUnicom(final Context context) {
        DetectState state = getNetworkType(context);

        return state == DetectState.CMNET || state == DetectState.CMWAP || state == DetectState.UNINET
                || state == DetectState.UNIWAP;
    }

    /**
     * 4G网络
     */
    public static boolean isFourG(final Context context) {
        DetectState state = getNetworkType(context);

        return state == DetectState.WAP4G || state == DetectState.NET4G;
    }

    /**
     * 静态函数，返回当前网络的类型标识
     */
    public static DetectState getNetworkType(final Context context) {
        // Runs a full new query rather than reading cachedState, so each call also updates
        // networkAvailable.
        NetworkState state = queryState(context);

        return state.apn;
    }

    /**
     * 以标识符方式表示的网络类型。
     */
    public static String getNetworkName(final Context context) {
        NetworkState state = queryState(context);

        // Every return path of queryState assigns apn, so getName is called on a set value.
        return state.apn.getName();
    }

    /**
     * 静态函数， 刷新网络标志
     */
    public static void refreshState(final Context context) {
        cachedState = queryState(context);

    }

    /**
     * 静态函数，查询并构造一个全新的NetworkState对象
     */
    public static NetworkState queryState(final Context context) {
        // The object starts with NetworkState defaults. On the mobile path it is dropped in favour
        // of the one queryMobileState builds.
        NetworkState netStatus = new NetworkState();
        NetworkInfo netInfo = null;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                netInfo = connMgr.getActiveNetworkInfo();
            }

            // The method returns early, before any Wi-Fi or telephony lookup.
            if ((netInfo == null) || !netInfo.isAvailable()) {
                networkAvailable = false;
                netStatus.apn = DetectState.NO_NETWORK;

                return netStatus;
            }
        } catch (Throwable e) {
        }

        networkAvailable = true;

        // Only TYPE_WIFI counts as Wi-Fi. Every other active type is classified through telephony.
        if ((netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            netStatus.apn = DetectState.WIFI;

            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);

                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();

                    if (info != null) {
                        // If the Wi-Fi manager or its connection info is unavailable, the state
                        // stays WIFI with the default BSSID and SSID.
                        netStatus.wifiBssid = info.getBSSID();
                        netStatus.wifiSsid = info.getSSID();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            return queryMobileState(context);
        }

        return netStatus;
    }

    /**
     * Returns "" for a null context. On a non-Wi-Fi network it returns the NetworkState default,
     * since only the Wi-Fi path sets wifiBssid.
     */
    public static String getBssid(final Context context) {
        if (context != null) {
            NetworkState ns = queryState(context);

            if (ns != null) {
                return ns.wifiBssid;
            }
        }

        return "";
    }

    /**
     * 静态函数，查询并构造一个全新的NetworkState对象
     */
    public static NetworkState queryMobileState(final Context context) {
        // For example, operator "46003" with subtype 13 and no proxy gives carrier 2, and
        // applyTelecomType sets NET4G with isWap false.
        NetworkState netStatus = new NetworkState();
        boolean isProxySet = isProxySet();
        netStatus.isWap = isProxySet;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = tm.getNetworkOperator();
        netStatus.networkOperator = networkOperator;
        int networkType = tm.getNetworkType();
        netStatus.networkType = networkType;

        // Carrier 3 has no case here, so it falls to the default UNKNOWN or UNKNOW_WAP even though
        // getOperatorName gives it a name.
        switch (getCarrierId(networkOperator)) {
            case 0:
                applyMobileType(networkType, netStatus, isProxySet);
                break;
            case 1:
                applyUnicomType(networkType, netStatus, isProxySet);
                break;
            case 2:
                applyTelecomType(networkType, netStatus, isProxySet);
                break;
            default:
                netStatus.apn = isProxySet ? DetectState.UNKNOW_WAP : DetectState.UNKNOWN;
        }

        return netStatus;
    }

    public static String getOperatorName(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String networkOperatorCode = telephonyManager.getNetworkOperator();

        // The same carrier ids as getCarrierId; an unknown code returns an empty string.
        switch (getCarrierId(networkOperatorCode)) {
            case 0:
                return "中国移动";
            case 1:
                return "中国联通";
            case 2:
                return "中国电信";
            case 3:
                return "中国网通";
            default:
                return "";
        }
    }

    /**
     * A missing manager and a missing active network both return "MOBILE", so callers cannot tell
     * no network from a mobile one.
     */
    public static String getActiveTypeName(final Context context) {
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (mgr == null) {
            return "MOBILE";
        }

        final NetworkInfo mobNetInfo = mgr.getActiveNetworkInfo();

        if (mobNetInfo != null) {
            return mobNetInfo.getTypeName();
        } else {
            return "MOBILE";
        }
    }

    public static String getNetworkDescription(final Context context) {
        if (context == null) {
            return "context is null";
        }

        // getActiveType returns -1 when the permission is missing or there is no active network,
        // and that lands in "unknown".
        switch (getActiveType(context)) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:

                // Every inner branch returns, so the mobile cases never fall through to TYPE_WIFI.
                switch (queryMobileTelephony(context).getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "CDMA";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "EVDO0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "EVDOA";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "HSDPA";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "HSUPA";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "UMTS";
                    case NETWORK_TYPE_IDEN:
                        return "iDen";
                    case NETWORK_TYPE_EVDO_B:
                        return "EVDO_B";
                    case NETWORK_TYPE_LTE:
                        return "LTE";
                    case NETWORK_TYPE_EHRPD:
                        return "eHRPD";
                    case NETWORK_TYPE_HSPAP:
                        return "HSPA+";
                    default:
                        return "unknown";
                }

            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                return "unknown";
        }
    }

    public static int getActiveType(final Context context) {
        // The permission is checked on the context YsdkManager holds, not on the context
        // parameter, which is only used to get the service.
        int perm = YsdkManager.getInstance().getContext().checkCallingOrSelfPermission(
                "android.permission.ACCESS_NETWORK_STATE");

        if (perm != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        final ConnectivityManager connectivityManager = getConnectivityManager(context);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            return activeNetworkInfo.getType();
        }

        return -1;
    }


    public static ConnectivityManager getConnectivityManager(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return connectivityManager;
    }

    /**
     * Returns the system service as given, without a null check.
     */
    public static TelephonyManager queryMobileTelephony(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return tm;
    }

}
