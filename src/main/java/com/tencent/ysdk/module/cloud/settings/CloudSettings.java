/*
 * Pulls the SDK's cloud configuration and patch info from a server and passes the reply to the
 * config and patch handlers. A lazily created singleton registers a login listener when it is
 * built. After getInstance has run, each login notice with ret 0 and flag 0 starts a scene 1 pull;
 * scene 0 is called directly and sends device, app and native-library details, including the MD5
 * of the YSDK library. Each pull builds a CloudRequest, wraps it in a callback that keeps that
 * request, and sends it through the request dispatcher. The callback applies the returned settings
 * only when ret is 0, but reports a YSDK_CLOUD stat event for every response.
 */
package com.tencent.ysdk.module.cloud.settings;

import android.os.Build;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.cloud.request.CloudRequest;
import com.tencent.ysdk.module.cloud.request.UpdateConfRequest;
import com.tencent.ysdk.module.cloud.request.UpdateConfResponse;
import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;


import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudSettings {
    /**
     * volatile so the double-checked lazy initialisation publishes a fully constructed instance to
     * other threads.
     */
    private static volatile CloudSettings instance;
    /**
     * Read once when the instance is built; getSoMd5 scans these entries when the library is not
     * found in the app's native directory.
     */
    private final String[] libraryPaths = getLibraryPaths();

    private CloudSettings() {
        // Because registration happens here, the login hook exists only after the first
        // getInstance call.
        UserApi.setUserInnerLoginListener(new LoginListener());
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     * The lock is taken on BuglyApi.class.
     */
    public static CloudSettings getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    instance = new CloudSettings();
                }
            }
        }
        return instance;
    }

    // Entries of java.library.path, each ending with "/"
    private static String[] getLibraryPaths() {
        // Null when the property is unset, and the method then returns null.
        String property = System.getProperty("java.library.path");
        if (property == null) {
            return null;
        }
        // Splits on ':' and appends "/" so a file name can be joined directly; e.g.
        // "/system/lib:/vendor/lib/" gives "/system/lib/" and "/vendor/lib/".
        String[] paths = property.split(":");
        for (int i = 0; i < paths.length; i++) {
            if (!paths[i].endsWith("/")) {
                paths[i] = paths[i] + "/";
            }
        }
        return paths;
    }

    // scene 0: pull with device info; scene 1: pull with the logged-in user
    public void pullCloudSettings(int scene) {
        Logger.info("YSDK Settings", "pullCloudSettings\uff1a" + scene);
        CloudRequest request = new CloudRequest();
        // appId is set for every scene before the switch.
        request.appId = YsdkManager.getInstance().getQqAppId();
        UpdateConfRequest task;
        switch (scene) {
            case 0:
                {
                    request.scene = 0;
                    // Scene 0 carries the library MD5 plus device, hotfix patch version, channel
                    // and app package details.
                    request.soMd5 = getSoMd5();
                    request.sdkVersion = YsdkManager.getInstance().getYSDKVersion();
                    request.deviceId = DeviceIdUtils.getDeviceId();
                    request.qimei = StatApi.getQImei();
                    request.osVersion = String.valueOf(DeviceIdUtils.getSdkInt());
                    request.productModel = DeviceIdUtils.getModel();
                    request.patchVersion = HotfixManager.getPatchVersion();
                    request.channel = YsdkManager.getInstance().getChannelId();
                    request.appVersionName = ApkUtils.getAppVersion(YsdkManager.getInstance().getContext());
                    request.packageName = ApkUtils.getPackageName(YsdkManager.getInstance().getContext());
                    CloudSettingsCallback callback = new CloudSettingsCallback(request);
                    task = new UpdateConfRequest(request, callback);
                    break;
                }
            case 1:
                {
                    request.scene = 1;
                    // Scene 1 sends only when the stored login record's flag is 0; otherwise the
                    // method returns without sending.
                    UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
                    if (loginRecord.flag == 0) {
                        request.openId = loginRecord.open_id;
                        request.platform = loginRecord.platform;
                        request.regChannel = loginRecord.getRegChannel();
                        CloudSettingsCallback callback = new CloudSettingsCallback(request);
                        task = new UpdateConfRequest(request, callback);
                        break;
                    }
                    return;
                }
            // Any scene other than 0 or 1 sends nothing.
            default:
                return;
        }
        // Reached only through a break, so task is always assigned here.
        RequestDispatcher.getInstance().send(task);
    }

    // Only a PathClassLoader knows the app's library path; any other loader has none
    private static String findLibrary(ClassLoader loader) {
        // Asks the loader for the library named "YSDK" and yields its path, or null for any loader
        // that is not a PathClassLoader.
        return loader instanceof PathClassLoader ? ((PathClassLoader) loader).findLibrary("YSDK") : null;
    }

    /**
     * Returns the MD5 of the YSDK native library file, or "" when no file is found. It first tries
     * the app's nativeLibraryDir joined with the platform library file name, or the class loader's
     * findLibrary when that directory is empty or unavailable. If that file does not exist, it
     * uses the first existing entry in libraryPaths.
     */
    public String getSoMd5() {
        Logger.info("YSDK Settings", "getSoMd5");
        String nativeLibraryDir = "";
        try {
            // ApplicationInfo.nativeLibraryDir exists from API level 9, so older systems keep ""
            // and fall through to the class loader lookup.
            if (Build.VERSION.SDK_INT > 8) {
                nativeLibraryDir = YsdkManager.getInstance().getContext().getApplicationInfo().nativeLibraryDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
            nativeLibraryDir = "";
        }
        String libraryPath = nativeLibraryDir != null && !nativeLibraryDir.equals("")
                ? nativeLibraryDir + "/" + System.mapLibraryName("YSDK")
                : findLibrary(YsdkManager.getInstance().getActivity().getClassLoader());
        // A null path becomes "", which does not exist, so the library-path scan below runs.
        File file = new File(libraryPath == null ? "" : libraryPath);
        Logger.debug("YSDK Settings", Boolean.valueOf(file.exists()));
        if (!file.exists()) {
            // On Android, mapLibraryName("YSDK") gives "libYSDK.so", so each candidate is an entry
            // such as "/system/lib/" plus that name.
            String libraryName = System.mapLibraryName("YSDK");
            Logger.info("YSDK Settings", libraryName.toString());
            List list = new ArrayList<>();
            String[] paths = libraryPaths;
            int length = paths.length;
            for (int i = 0; i < length; i++) {
                String candidate = paths[i] + libraryName;
                list.add(candidate);
                // Stops at the first existing candidate; if none exists, file keeps the missing
                // path and the MD5 below is "".
                if (new File(candidate).exists()) {
                    file = new File(candidate);
                    break;
                }
            }
        }
        Logger.info("YSDK Settings", file.toString());
        String md5;
        if (file != null && file.exists()) {
            md5 = Md5Util.getFileMd5(file);
        } else {
            md5 = "";
        }
        Logger.info("YSDK Settings", md5);
        return md5;
    }

    /**
     * Keeps the request it was built for so the response can be tagged with that request's scene
     * and user.
     */
    private class CloudSettingsCallback implements ResponseCallback<BaseResponse> {
        private CloudRequest request = null;

        public CloudSettingsCallback(CloudRequest request) {
            this.request = request;
        }

        public void onResult(UpdateConfResponse response) {
            Logger.info(response.toString());
            // Config and patch data are applied only when ret is 0, and each non-empty field is
            // handled independently.
            if (response.ret == 0) {
                if (!StringUtils.isEmpty(response.sdkConf)) {
                    Logger.info("YSDK Settings", "parse config");
                    // setUser runs before parseConfig so the parsed settings are tied to the
                    // request's platform and openId; scene 0 requests do not set these fields
                    // here.
                    ConfigManager.getInstance().setUser(request.platform, request.openId);
                    ConfigManager.getInstance().parseConfig(response.sdkConf);
                }
                if (!StringUtils.isEmpty(response.patchInfo)) {
                    Logger.info("YSDK Settings", "parse patch");
                    // A new handler is created for each response, so its item list starts empty.
                    new PatchConfigHandler().handlePatchConfig(response.patchInfo);
                }
            }
            HashMap map = new HashMap<>();
            map.put("scene", String.valueOf(request.scene));
            // The login record is read when the response arrives, not when the request was sent,
            // so a login in between changes the reported user.
            UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
            int statusCode;
            String message;
            int platform;
            String open_id;
            if (loginRecord.flag == 0) {
                statusCode = response.ret;
                message = response.msg;
                platform = loginRecord.platform;
                open_id = loginRecord.open_id;
            } else {
                statusCode = response.ret;
                message = response.msg;
                platform = request.platform;
                open_id = "";
            }
            // Reported for every response, including failures, with the response code and message.
            StatReporter.reportEvent("YSDK_CLOUD", statusCode, message, platform, open_id, map,
                    System.currentTimeMillis(), false);
        }

        @Override
        public void onResponse(BaseResponse response) {
            // The cast relies on the dispatcher delivering an UpdateConfResponse for an
            // UpdateConfRequest.
            onResult((UpdateConfResponse) response);
        }
    }

    private class LoginListener implements UserInnerLoginListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Pulls only when both the login result code and the flag are 0.
            if (ret.ret == 0 && ret.flag == 0) {
                CloudSettings.this.pullCloudSettings(1);
            }
        }
    }
}
