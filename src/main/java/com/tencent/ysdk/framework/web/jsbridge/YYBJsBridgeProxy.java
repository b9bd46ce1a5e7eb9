/*
 * Native handlers that a web page in an X5 WebView calls through the JS bridge. Each public
 * handler receives the call as a Uri plus a sequence id, method name and callback id, reads its
 * arguments from query parameters, and replies with mJsBridge.response or with responseError and a
 * negative code (-1 for a missing argument, -3 for a failure). Some handlers build JSON from
 * package, device, network or channel data. Login, payment and share handlers pass the bridge and
 * ids on to the H5GameJSSDKManager or ShareJsBridge singletons and reply nothing themselves. The
 * shareHandler field, set through regShareManagerBBS, is shared by getSharePicBase64 and
 * shareCallBack, and showPics moves itself onto the main thread.
 */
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
    public YYBJsBridgeProxy(WebView view, Context ctx, int browserId) {
        super(view, ctx, browserId);
    }

    public YYBJsBridgeProxy(WebView view, Context ctx) {
        super(view, ctx);
    }

    public static final String VERSION_NAME = "1.1.0";

    /**
     * Replies with installed=true plus the package name, version name and version code when
     * ApkUtils finds the package, and with installed=false otherwise. A missing or empty
     * packageName gets error -1 and no normal reply. A JSONException is only logged, so the page
     * still receives whatever fields were put before it.
     */
    public void checkAppInstalled(Uri uri, int seqId, String method, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            String packageName = uri.getQueryParameter("packageName");
            if (TextUtils.isEmpty(packageName)) {
                this.mJsBridge.responseError(callbackId, seqId, method, -1);
                return;
            }
            PackageInfo packageInfo = ApkUtils.getPackageInfo(this.context, packageName);
            if (packageInfo != null) {
                jsonObject.put("installed", true);
                jsonObject.put("packageName", packageInfo.packageName);
                jsonObject.put("versionName", packageInfo.versionName);
                jsonObject.put("versionCode", packageInfo.versionCode);
            } else {
                jsonObject.put("installed", false);
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        this.mJsBridge.response(callbackId, seqId, method, jsonObject.toString());
    }

    /**
     * Builds an object from just the fields named in queryfields; for example,
     * queryfields=network|storage yields only those two keys. Without that parameter, every named
     * field is included. Any exception discards the partial object and replies -3.
     */
    public void getMobileInfo(Uri uri, int seqId, String method, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        QueryFieldFilter queryFieldFilter = new QueryFieldFilter(uri);
        try {
            if (queryFieldFilter.isFieldRequested("")) {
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
            // apkList also needs needLocalApkList=1 in the query. When no installed apps come
            // back, the key is omitted rather than sent as an empty array.
            if (queryFieldFilter.isFieldRequested("apkList")) {
                String needLocalApkList = uri.getQueryParameter("needLocalApkList");
                if ("1".equals(needLocalApkList)) {
                    JSONArray installedApps = DeviceInfoBridge.getInstalledApps(this.context);
                    if (installedApps.length() > 0) {
                        jsonObject.put("apkList", installedApps);
                    }
                }
            }
            if (queryFieldFilter.isFieldRequested("extSDAvailable")) {
                // Sent as 1 or 0, not as a JSON boolean.
                jsonObject.put("extSDAvailable", SdCardStorage.isAvailable() ? 1 : 0);
            }
            this.mJsBridge.response(callbackId, seqId, method, jsonObject.toString());
        } catch (Exception e) {
            this.mJsBridge.responseError(callbackId, seqId, method, -3);
        }
    }

    /**
     * Decides which fields a caller asked for through the "queryfields" parameter.
     * Without that parameter every non-empty field counts as requested.
     */
    private static class QueryFieldFilter {
        /**
         * 0 means no filtering, so every field counts as requested; 1 means only names listed in
         * queryFields count.
         */
        public int filterMode = 0;
        public String[] queryFields;

        public QueryFieldFilter(Uri uri) {
            if (uri != null) {
                String queryParameter = uri.getQueryParameter("queryfields");
                if (queryParameter != null) {
                    // split takes a regular expression, so the bar is escaped to match a literal
                    // '|'. For example, "network|storage" gives ["network", "storage"].
                    this.queryFields = queryParameter.split("\\|");
                }
                if (this.queryFields != null && this.queryFields.length > 0) {
                    this.filterMode = 1;
                }
            }
        }

        /**
         * Compares case-insensitively against each requested name in turn, so "Network" in the
         * query selects the "network" field.
         */
        public boolean isFieldRequested(String field) {
            if (StringUtils.isEmpty(field)) {
                return false;
            }
            if (this.filterMode == 0) {
                return true;
            }
            if (this.queryFields != null) {
                for (int i = 0; i < this.queryFields.length; i++) {
                    if (field.equalsIgnoreCase(this.queryFields[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Replies with the device identifiers grouped under "terminal", the network generation, the
     * channel id and registration channel id, the channel tag and index, and "manufacturer_model".
     * Any exception replies -3 instead.
     */
    public void getPrivateMobileInfo(Uri uri, int seqId, String method, String callbackId) {
        Log.d("imei", "调用了getPrivateMobileInfo==========");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject terminal = new JSONObject();
            terminal.put("androidId", DeviceIdUtils.getAndroidId(this.context));
            terminal.put("androidIdSdCard", DeviceIdUtils.getSdCardAndroidId(this.context));
            terminal.put("imei", DeviceIdUtils.getImei(this.context));
            terminal.put("imsi", DeviceIdUtils.getImsi(this.context));
            terminal.put("macAdress", DeviceIdUtils.getMacAddress(this.context));
            jsonObject.put("terminal", terminal);
            jsonObject.put("groupNetType", NetworkUtils.getNetworkGeneration(this.context));
            jsonObject.put("channelId", YsdkManager.getInstance().getChannelId());
            jsonObject.put("realChannelId", UserApi.getInstance().getRegisterChannelId());
            jsonObject.put("versionName", YsdkManager.getInstance().getChannelTag());
            jsonObject.put("versionCode", YsdkManager.getInstance().getChannelIndex());
            jsonObject.put("mark", Build.MANUFACTURER + "_" + Build.MODEL);
            jsonObject.put("", UserAction.getQIMEI());
            Log.d("imei", "imei:" + DeviceIdUtils.getImei(this.context) + ", imsi:" + DeviceIdUtils.getImsi(this.context));
            NetworkState networkState = NetworkUtils.queryState(this.context);
            // A refresh is started only while the APN is still undetected. networkState is not
            // re-queried afterwards, so wifiBssid comes from the state read just above.
            if (networkState.apn == DetectState.UN_DETECT) {
                NetworkUtils.refreshState(this.context);
            }
            jsonObject.put("wifiBssid", networkState.wifiBssid);
            this.mJsBridge.response(callbackId, seqId, method, jsonObject.toString());
        } catch (Exception e) {
            this.mJsBridge.responseError(callbackId, seqId, method, -3);
        }
    }

    /**
     * Null until regShareManagerBBS is called. While it is null, getSharePicBase64 replies with an
     * empty object and shareCallBack notifies nothing.
     */
    private ShareIconLoader shareHandler;

    public void getSharePicBase64(Uri uri, int seqId, String method, String callbackId) {
        Log.d("", "getSharePicBase64");
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.shareHandler != null) {
                File imageFile = this.shareHandler.getFile();
                // The buffer is sized from the file length cast to int and filled by a single
                // read() call. Only the number of bytes that read() reports is encoded.
                byte[] imageBytes = new byte[((int) imageFile.length())];
                int read;
                try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                    read = fileInputStream.read(imageBytes);
                }
                // The final flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
                jsonObject.put("imageFile", Base64.encodeToString(imageBytes, 0, read, 0));
                jsonObject.put("title", this.shareHandler.getTitle());
                jsonObject.put("des", this.shareHandler.getDescription());
            }
            // Also reached when no share handler is registered; the reply is then "{}".
            this.mJsBridge.response(callbackId, seqId, method, jsonObject.toString());
        } catch (Exception e) {
            this.mJsBridge.responseError(callbackId, seqId, method, -3);
        }
    }

    public void getdeviceInfo(Uri uri, int seqId, String method, String callbackId) {
        // Reads no query parameters. It serialises the default statistics parameters that
        // StatDeviceInfo puts into a fresh map.
        this.mJsBridge.response(callbackId, seqId, method, new JSONObject(StatDeviceInfo.buildDefaultParams(new HashMap())).toString());
    }

    /**
     * Copies query parameters into a LaunchGiftData, hands it to LaunchGiftHelper, and then
     * replies with an empty string. If parseLong fails on null or non-numeric text, the gift is
     * not sent and the page gets -3.
     */
    public void notifyLaunchGift(Uri uri, int seqId, String method, String callbackId) {
        Log.d("", "notifyLaunchGift");
        try {
            LaunchGiftData launchGiftData = new LaunchGiftData();
            launchGiftData.gameUid = uri.getQueryParameter("conf");
            launchGiftData.extraData = uri.getQueryParameter("");
            launchGiftData.launchTime = Long.parseLong(uri.getQueryParameter(""));
            LaunchGiftHelper.sendLaunchGift(launchGiftData);
            this.mJsBridge.response(callbackId, seqId, method, "");
        } catch (Exception e) {
            this.mJsBridge.responseError(callbackId, seqId, method, -3);
        }
    }

    /**
     * Registers the share source that getSharePicBase64 and shareCallBack read. A later call
     * replaces the earlier one.
     */
    public void regShareManagerBBS(ShareIconLoader shareHandler) {
        this.shareHandler = shareHandler;
    }

    /**
     * Forwards a statistics event from the page to StatReporter.reportLoginEvent. A missing code
     * becomes 0, a missing isRealTime becomes false, and a missing start time becomes the current
     * time. eventParams must be a JSON object, and each of its non-empty keys becomes a string
     * parameter. Malformed eventParams is only printed, and the event is still reported. A
     * non-numeric code or start time throws out of the handler, and no reply is sent.
     */
    public void reportH5BeaconData(Uri uri, int seqId, String method, String callbackId) {
        String eventName = uri.getQueryParameter("eventName");
        String retCode = uri.getQueryParameter("");
        String retDetail = uri.getQueryParameter("retDetail");
        String eventStartTime = uri.getQueryParameter("eventStartTime");
        String isRealTime = uri.getQueryParameter("isRealTime");
        String eventParams = uri.getQueryParameter("eventParams");
        HashMap params = new HashMap();
        boolean realTime = false;
        int ret = !TextUtils.isEmpty(retCode) ? Integer.parseInt(retCode) : 0;
        if (!TextUtils.isEmpty(isRealTime)) {
            realTime = Boolean.parseBoolean(isRealTime);
        }
        long eventTime = !TextUtils.isEmpty(eventStartTime) ? Long.parseLong(eventStartTime) : System.currentTimeMillis();
        if (!TextUtils.isEmpty(eventParams)) {
            try {
                JSONObject paramsJson = new JSONObject(eventParams);
                Iterator keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Entries with empty keys are dropped, not added to the parameter map.
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, paramsJson.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StatReporter.reportLoginEvent(eventName, ret, retDetail, params, eventTime, realTime);
        this.mJsBridge.response(callbackId, seqId, method, "report success");
    }

    /**
     * Passes the bridge and the call ids on to H5GameJSSDKManager so the reply can be sent from
     * there; this handler and the request handlers below it send nothing themselves.
     */
    public void requestAutoLogin(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestAutoLogin(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestBuyItem(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestBuyItem(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestBuyItemURL(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestBuyItemURL(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestCharge(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestCharge(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestLogout(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestLogout(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestQQLogin(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestQQLogin(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void requestUserInfo(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestUserInfo(this.mJsBridge, uri, seqId, method, callbackId);
    }

    /**
     * Replies with {"version": ...} from YSDKApi.getVersion(). A JSONException is only printed,
     * which leaves the reply as an empty object.
     */
    public void requestVersion(Uri uri, int seqId, String method, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", YSDKApi.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mJsBridge.response(callbackId, seqId, method, jsonObject.toString());
    }

    public void requestWXLogin(Uri uri, int seqId, String method, String callbackId) {
        H5GameJSSDKManager.getInstance().requestWXLogin(this.mJsBridge, uri, seqId, method, callbackId);
    }

    /**
     * Maps the page's "result" parameter onto the registered share callback. "SUCCESS" and
     * "CANCEL" are matched exactly and case-sensitively; any other value, including a missing one,
     * goes to onError with the "code" and "msg" parameters. The page gets an empty-string reply
     * unless something throws, in which case it gets -3.
     */
    public void shareCallBack(Uri uri, int seqId, String method, String callbackId) {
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
            this.mJsBridge.response(callbackId, seqId, method, "");
        } catch (Exception e) {
            this.mJsBridge.responseError(callbackId, seqId, method, -3);
        }
    }

    /**
     * Each share target passes the same arguments on to ShareJsBridge and sends no reply here.
     */
    public void shareURLToQQFriend(Uri uri, int seqId, String method, String callbackId) {
        ShareJsBridge.getInstance().shareToQQFriend(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void shareURLToQZone(Uri uri, int seqId, String method, String callbackId) {
        ShareJsBridge.getInstance().shareToQzone(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void shareURLToWXFriend(Uri uri, int seqId, String method, String callbackId) {
        ShareJsBridge.getInstance().shareToWXFriend(this.mJsBridge, uri, seqId, method, callbackId);
    }

    public void shareURLToWXTimeline(Uri uri, int seqId, String method, String callbackId) {
        ShareJsBridge.getInstance().shareToWXTimeline(this.mJsBridge, uri, seqId, method, callbackId);
    }

    /**
     * Opens the image viewer on the JSON array in "urls" at index "position". A missing or
     * non-numeric position throws before anything else runs. Malformed urls JSON leaves the list
     * empty, and the viewer is still opened.
     */
    public void showPics(Uri uri, int seqId, String method, String callbackId) {
        Logger.debug(uri.toString());
        int position = Integer.parseInt(uri.getQueryParameter("position"));
        String urls = uri.getQueryParameter("urls");
        ArrayList urlList = new ArrayList();
        try {
            JSONArray urlArray = new JSONArray(urls);
            for (int i = 0; i < urlArray.length(); i++) {
                urlList.add(urlArray.optString(i));
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        // An out-of-range index falls back to the first image; for example, position 5 with three
        // urls opens index 0.
        if (position < 0 || position >= urlList.size()) {
            position = 0;
        }
        // The viewer has to be opened from the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Returns immediately. The viewer opens later on the main thread with the already
            // clamped list and position.
            TaskExecutor.getInstance().postToMainThread(new ListLoadTask(this, urlList, position));
            return;
        }
        PicViewer.with(YsdkManager.getInstance().getActivity()).show(urlList, position);
    }
}
