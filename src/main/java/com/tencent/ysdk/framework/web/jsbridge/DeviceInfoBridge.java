/*
 * Collects storage sizes, network state and the installed package list into org.json values. The
 * three static methods share no state and each builds a fresh object or array. Storage and network
 * values come from the device helpers and NetworkUtils. A JSON or helper failure is swallowed, so
 * callers may get a partly filled object rather than an exception.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.device.NetworkState;
import com.tencent.ysdk.libware.device.NetworkUtils;
import com.tencent.ysdk.libware.device.DetectState;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.apk.LocalApkInfo;
import com.tencent.ysdk.libware.storage.SdCardStorage;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceInfoBridge {
    static JSONObject getStorageInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sizes are passed through as the helper returns them, with no unit conversion, so
            // internal and external values stay in the same unit.
            long availableInternalStorage = DeviceIdUtils.getAvailableInternalStorage();
            long totalInternalStorage = DeviceIdUtils.getTotalInternalStorage();
            long totalExternalStorage = 0;
            // The system SD card counts as external when it is mounted and not emulated, or when it is larger than internal storage
            boolean systemSdCard = SdCardStorage.isSdCardMounted() && !DeviceIdUtils.isExternalStorageEmulated()
                    || DeviceIdUtils.getTotalExternalStorage() > totalInternalStorage;
            // A null list from getExternalSdCards would throw here, be caught below, and return an
            // object with no keys, since nothing has been put yet.
            boolean otherSdCard = SdCardStorage.getExternalSdCards().size() > 0;
            jsonObject.put("availableInternalStorage", availableInternalStorage);
            jsonObject.put("totalInternalStorage", totalInternalStorage);
            // When both sources count, their sizes are summed. For example, a system card with 32
            // available and 64 total, plus an extra card with 8 and 16, reports 40 and 80.
            if (systemSdCard || otherSdCard) {
                long availableExternalStorage = 0;
                if (systemSdCard) {
                    availableExternalStorage += DeviceIdUtils.getAvailableExternalStorage();
                    totalExternalStorage += DeviceIdUtils.getTotalExternalStorage();
                }
                if (otherSdCard) {
                    availableExternalStorage += SdCardStorage.getAvailableSize();
                    totalExternalStorage += SdCardStorage.getTotalSize();
                }
                jsonObject.put("availableExternalStorage", availableExternalStorage);
                jsonObject.put("totalExternalStorage", totalExternalStorage);
            } else {
                // Both external keys are still written as 0, so the object has the same four keys
                // whether or not any card is found.
                jsonObject.put("availableExternalStorage", 0);
                jsonObject.put("totalExternalStorage", 0);
            }
        } catch (Exception ignore) {
        }
        return jsonObject;
    }

    static JSONObject getNetworkInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        NetworkState state = NetworkUtils.queryState(context);
        // refreshState only stores a new query in NetworkUtils.cachedState. The fields written
        // below still come from the state read just above.
        if (state.apn == DetectState.UN_DETECT) {
            NetworkUtils.refreshState(context);
        }
        try {
            jsonObject.put("apn", state.apn);
            // The boolean is sent as 1 or 0.
            jsonObject.put("isWap", state.isWap ? 1 : 0);
            // getNetworkGeneration runs its own queries, so if the connection changes between
            // calls, this group can disagree with apn.
            jsonObject.put("groupNetType", NetworkUtils.getNetworkGeneration(context));
            jsonObject.put("networkOperator", state.networkOperator);
            jsonObject.put("networkType", state.networkType);
            jsonObject.put("wifiBssid", state.wifiBssid);
            jsonObject.put("qimei", UserAction.getQIMEI());
        } catch (Exception ignore) {
        }
        return jsonObject;
    }

    /**
     * Returns an empty array when the helper gives null or an empty list. Otherwise each app
     * becomes one object with its name and version fields.
     */
    static JSONArray getInstalledApps(Context context) {
        JSONArray jsonArray = new JSONArray();
        List<LocalApkInfo> list = new ApkUtils(context).getInstalledApks(context);
        if (list != null) {
            if (list.size() <= 0) {
                return jsonArray;
            }
            for (LocalApkInfo info : list) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("packageName", info.packageName);
                    jsonObject.put("versionCode", info.versionCode);
                    jsonObject.put("versionName", info.versionName);
                    // The array add sits inside the try, so a failure on one app drops only that
                    // app's entry.
                    jsonArray.put(jsonObject);
                } catch (Exception ignore) {
                }
            }
        }

        return jsonArray;
    }
}
