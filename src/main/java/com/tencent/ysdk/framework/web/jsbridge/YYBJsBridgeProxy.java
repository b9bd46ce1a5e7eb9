package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.browser.pic.viewer.PicViewer;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.device.DetectState;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.device.NetworkState;
import com.tencent.ysdk.libware.device.NetworkUtils;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.storage.SdCardStorage;
import com.tencent.ysdk.module.h5game.H5GameJSSDKManager;
import com.tencent.ysdk.module.launchgift.LaunchGiftHelper;
import com.tencent.ysdk.module.launchgift.impl.LaunchGiftData;
import com.tencent.ysdk.module.share.impl.ShareIconLoader;
import com.tencent.ysdk.module.share.impl.ShareJsBridge;
import com.tencent.ysdk.module.stat.StatDeviceInfo;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYBJsBridgeProxy extends BaseJsBridgeProxy {
    public YYBJsBridgeProxy(WebView view, Context ctx, int num) {
        super(view, ctx, num);
    }

    public YYBJsBridgeProxy(WebView view, Context ctx) {
        super(view, ctx);
    }

    public static final String VERSION_NAME = "1.1.0";

    public void checkAppInstalled(Uri uri, int i, String str, String str2) {
        JSONObject builder = new JSONObject();
        try {
            String queryParameter = uri.getQueryParameter("packageName");
            if (TextUtils.isEmpty(queryParameter)) {
                this.mJsBridge.responseError(str2, i, str, -1);
                return;
            }
            PackageInfo packageInfo = ApkUtils.getPackageInfo(this.context, queryParameter);
            if (packageInfo != null) {
                builder.put("installed", true);
                builder.put("packageName", packageInfo.packageName);
                builder.put("versionName", packageInfo.versionName);
                builder.put("versionCode", packageInfo.versionCode);
            } else {
                builder.put("installed", false);
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        this.mJsBridge.response(str2, i, str, builder.toString());
    }

    public void getMobileInfo(Uri uri, int i, String str, String str2) {
        JSONObject jsonObject = new JSONObject();
        QueryFieldFilter queryFieldFilter = new QueryFieldFilter(uri);
        try {
            boolean isRequested = queryFieldFilter.isFieldRequested("");
            if (isRequested) {
                jsonObject.put("", Build.VERSION.SDK_INT);
            }
            if (queryFieldFilter.isFieldRequested("resolution")) {
                jsonObject.put("resolution", DeviceIdUtils.getResolution(this.context));
            }
            if (queryFieldFilter.isFieldRequested("network")) {
                jsonObject.put("network", DeviceInfoBridge.getNetworkInfo(this.context));
            }
            if (queryFieldFilter.isFieldRequested("storage")) {
                jsonObject.put("storage", DeviceInfoBridge.getStorageInfo());
            }
            if (queryFieldFilter.isFieldRequested("apkList")) {
                String queryParameter = uri.getQueryParameter("needLocalApkList");
                if ("1".equals(queryParameter)) {
                    JSONArray installedApps = DeviceInfoBridge.getInstalledApps(this.context);
                    if (installedApps.length() > 0) {
                        jsonObject.put("apkList", installedApps);
                    }
                }
            }
            if (queryFieldFilter.isFieldRequested("extSDAvailable")) {
                jsonObject.put("extSDAvailable", SdCardStorage.isAvailable() ? 1 : 0);
            }
            this.mJsBridge.response(str2, i, str, jsonObject.toString());
        } catch (Exception unused) {
            this.mJsBridge.responseError(str2, i, str, -3);
        }
    }

    /**
     * Decides which fields a caller asked for through the "queryfields" parameter.
     * Without that parameter every non-empty field counts as requested.
     */
    private static class QueryFieldFilter {
        public int filterMode = 0;
        public String[] queryFields;

        public QueryFieldFilter(Uri uri) {
            if (uri != null) {
                String queryParameter = uri.getQueryParameter("queryfields");
                if (queryParameter != null) {
                    this.queryFields = queryParameter.split("\\|");
                }
                String[] strArr = this.queryFields;
                if (strArr != null && strArr.length > 0) {
                    this.filterMode = 1;
                }
            }
        }

        public boolean isFieldRequested(String str) {
            if (StringUtils.isEmpty(str)) {
                return false;
            }
            if (this.filterMode == 0) {
                return true;
            }
            String[] strArr = this.queryFields;
            if (strArr != null) {
                int length = strArr.length;
                for (int i = 0; i < length; i++) {
                    if (str.equalsIgnoreCase(this.queryFields[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void getPrivateMobileInfo(Uri uri, int i, String str, String str2) {
        Log.d("imei", "调用了getPrivateMobileInfo==========");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("androidId", DeviceIdUtils.getAndroidId(this.context));
            jSONObject.put("androidIdSdCard", DeviceIdUtils.getSdCardAndroidId(this.context));
            jSONObject.put("imei", DeviceIdUtils.getImei(this.context));
            jSONObject.put("imsi", DeviceIdUtils.getImsi(this.context));
            jSONObject.put("macAdress", DeviceIdUtils.getMacAddress(this.context));
            jsonObject.put("terminal", jSONObject);
            jsonObject.put("groupNetType", NetworkUtils.getNetworkGeneration(this.context));
            jsonObject.put("channelId", YsdkManager.getInstance().getChannelId());
            jsonObject.put("realChannelId", UserApi.getInstance().getRegisterChannelId());
            jsonObject.put("versionName", YsdkManager.getInstance().getChannelTag());
            jsonObject.put("versionCode", YsdkManager.getInstance().getChannelIndex());
            jsonObject.put("mark", Build.MANUFACTURER + "_" + Build.MODEL);
            jsonObject.put("", UserAction.getQIMEI());
            Log.d("imei", "imei:" + DeviceIdUtils.getImei(this.context) + ", imsi:" + DeviceIdUtils.getImsi(this.context));
            NetworkState networkState = NetworkUtils.queryState(this.context);
            if (networkState.apn == DetectState.UN_DETECT) {
                NetworkUtils.refreshState(this.context);
            }
            jsonObject.put("wifiBssid", networkState.wifiBssid);
            this.mJsBridge.response(str2, i, str, jsonObject.toString());
        } catch (Exception unused) {
            this.mJsBridge.responseError(str2, i, str, -3);
        }
    }

    private ShareIconLoader shareHandler;

    public void getSharePicBase64(Uri uri, int i, String str, String str2) {
        Log.d("", "getSharePicBase64");
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.shareHandler != null) {
                File imageFile = this.shareHandler.getFile();
                byte[] bArr = new byte[((int) imageFile.length())];
                int read;
                try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                    read = fileInputStream.read(bArr);
                }
                jsonObject.put("imageFile", Base64.encodeToString(bArr, 0, read, 0));
                jsonObject.put("title", this.shareHandler.getTitle());
                jsonObject.put("des", this.shareHandler.getDescription());
            }
            this.mJsBridge.response(str2, i, str, jsonObject.toString());
        } catch (Exception unused) {
            this.mJsBridge.responseError(str2, i, str, -3);
        }
    }

    public void getdeviceInfo(Uri uri, int i, String str, String str2) {
        this.mJsBridge.response(str2, i, str, new JSONObject(StatDeviceInfo.buildDefaultParams(new HashMap())).toString());
    }

    public void notifyLaunchGift(Uri uri, int i, String str, String str2) {
        Log.d("", "notifyLaunchGift");
        try {
            LaunchGiftData launchGiftData = new LaunchGiftData();
            launchGiftData.gameUid = uri.getQueryParameter("conf");
            launchGiftData.extraData = uri.getQueryParameter("");
            launchGiftData.launchTime = Long.parseLong(uri.getQueryParameter(""));
            LaunchGiftHelper.sendLaunchGift(launchGiftData);
            this.mJsBridge.response(str2, i, str, "");
        } catch (Exception unused) {
            this.mJsBridge.responseError(str2, i, str, -3);
        }
    }

    public void regShareManagerBBS(ShareIconLoader shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void reportH5BeaconData(Uri uri, int i, String str, String str2) {
        String queryParameter = uri.getQueryParameter("eventName");
        String queryParameter2 = uri.getQueryParameter("");
        String queryParameter3 = uri.getQueryParameter("retDetail");
        String queryParameter4 = uri.getQueryParameter("eventStartTime");
        String queryParameter5 = uri.getQueryParameter("isRealTime");
        String queryParameter6 = uri.getQueryParameter("eventParams");
        HashMap hashMap = new HashMap();
        boolean z = false;
        int intValue = !TextUtils.isEmpty(queryParameter2) ? Integer.valueOf(queryParameter2).intValue() : 0;
        if (!TextUtils.isEmpty(queryParameter5)) {
            z = Boolean.valueOf(queryParameter5).booleanValue();
        }
        long currentTimeMillis = !TextUtils.isEmpty(queryParameter4) ? Long.valueOf(queryParameter4).longValue() : System.currentTimeMillis();
        if (!TextUtils.isEmpty(queryParameter6)) {
            try {
                JSONObject jSONObject = new JSONObject(queryParameter6);
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String str3 = (String) keys.next();
                    if (!TextUtils.isEmpty(str3)) {
                        hashMap.put(str3, jSONObject.getString(str3));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StatReporter.reportLoginEvent(queryParameter, intValue, queryParameter3, hashMap, currentTimeMillis, z);
        this.mJsBridge.response(str2, i, str, "report success");
    }

    public void requestAutoLogin(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestAutoLogin(this.mJsBridge, uri, i, str, str2);
    }

    public void requestBuyItem(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestBuyItem(this.mJsBridge, uri, i, str, str2);
    }

    public void requestBuyItemURL(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestBuyItemURL(this.mJsBridge, uri, i, str, str2);
    }

    public void requestCharge(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestCharge(this.mJsBridge, uri, i, str, str2);
    }

    public void requestLogout(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestLogout(this.mJsBridge, uri, i, str, str2);
    }

    public void requestQQLogin(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestQQLogin(this.mJsBridge, uri, i, str, str2);
    }

    public void requestUserInfo(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestUserInfo(this.mJsBridge, uri, i, str, str2);
    }

    public void requestVersion(Uri uri, int i, String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("version", YSDKApi.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mJsBridge.response(str2, i, str, jSONObject.toString());
    }

    public void requestWXLogin(Uri uri, int i, String str, String str2) {
        H5GameJSSDKManager.getInstance().requestWXLogin(this.mJsBridge, uri, i, str, str2);
    }

    public void shareCallBack(Uri uri, int i, String str, String str2) {
        Log.d("", "shareCallBack");
        try {
            if (this.shareHandler != null) {
                if ("SUCCESS".equals(uri.getQueryParameter("result"))) {
                    this.shareHandler.getCallback().onSuccess();
                } else if ("CANCEL".equals(uri.getQueryParameter("result"))) {
                    this.shareHandler.getCallback().onCancel();
                } else {
                    this.shareHandler.getCallback().onError(uri.getQueryParameter("code"), uri.getQueryParameter("msg"));
                }
            }
            this.mJsBridge.response(str2, i, str, "");
        } catch (Exception unused) {
            this.mJsBridge.responseError(str2, i, str, -3);
        }
    }

    public void shareURLToQQFriend(Uri uri, int i, String str, String str2) {
        ShareJsBridge.getInstance().shareToQQFriend(this.mJsBridge, uri, i, str, str2);
    }

    public void shareURLToQZone(Uri uri, int i, String str, String str2) {
        ShareJsBridge.getInstance().shareToQzone(this.mJsBridge, uri, i, str, str2);
    }

    public void shareURLToWXFriend(Uri uri, int i, String str, String str2) {
        ShareJsBridge.getInstance().shareToWXFriend(this.mJsBridge, uri, i, str, str2);
    }

    public void shareURLToWXTimeline(Uri uri, int i, String str, String str2) {
        ShareJsBridge.getInstance().shareToWXTimeline(this.mJsBridge, uri, i, str, str2);
    }

    public void showPics(Uri uri, int i, String str, String str2) {
        Logger.debug(uri.toString());
        int parseInt = Integer.parseInt(uri.getQueryParameter("position"));
        String queryParameter = uri.getQueryParameter("urls");
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(queryParameter);
            int length = jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                arrayList.add(jSONArray.optString(i2));
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        if (parseInt < 0 || parseInt >= arrayList.size()) {
            parseInt = 0;
        }
        // The viewer has to be opened from the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.getInstance().postToMainThread(new ListLoadTask(this, arrayList, parseInt));
            return;
        }
        YsdkManager instance = YsdkManager.getInstance();
        PicViewer.with(instance.getActivity()).show(arrayList, parseInt);
    }
}
