package com.tencent.ysdk.module.cloud.settings;

import android.os.Build;

import com.tencent.ysdk.framework.YSDKCore;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.module.cloud.settings.PatchManager;
import com.tencent.ysdk.framework.task.TaskCallback;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.security.Md5Utils;
import com.tencent.ysdk.libware.system.AppUtils;
import com.tencent.ysdk.libware.system.DeviceUtils;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.cloud.settings.protocol.CloudSettingsRequest;
import com.tencent.ysdk.module.cloud.settings.protocol.CloudSettingsResponse;
import com.tencent.ysdk.module.cloud.settings.protocol.CloudSettingsTask;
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
    private static volatile CloudSettings instance;
    private final String[] libraryPaths = getLibraryPaths();

    private CloudSettings() {
        UserApi.setUserInnerLoginListener(new LoginListener());
    }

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
        String property = System.getProperty("java.library.path");
        if (property == null) {
            return null;
        }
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
        CloudSettingsRequest request = new CloudSettingsRequest();
        request.appId = YSDKCore.getInstance().getAppId();
        CloudSettingsTask task;
        switch (scene) {
            case 0:
                {
                    request.scene = 0;
                    request.soMd5 = getSoMd5();
                    request.sdkVersion = YSDKCore.getInstance().getSdkVersion();
                    request.deviceId = DeviceUtils.getDeviceId();
                    request.qimei = StatApi.getQImei();
                    request.osVersion = String.valueOf(DeviceUtils.getSdkInt());
                    request.model = DeviceUtils.getModel();
                    request.patchVersion = PatchManager.getPatchVersion();
                    request.channel = YSDKCore.getInstance().getChannel();
                    request.gameVersion = YSDKCore.getInstance().getGameVersion();
                    request.packageName = AppUtils.getPackageName(YSDKCore.getInstance().getContext());
                    CloudSettingsCallback callback = new CloudSettingsCallback(request);
                    task = new CloudSettingsTask(request, callback);
                    break;
                }
            case 1:
                {
                    request.scene = 1;
                    UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
                    if (loginRecord.flag == 0) {
                        request.openId = loginRecord.open_id;
                        request.platform = loginRecord.platform;
                        request.regChannel = loginRecord.getRegChannel();
                        CloudSettingsCallback callback = new CloudSettingsCallback(request);
                        task = new CloudSettingsTask(request, callback);
                        break;
                    }
                    return;
                }
            default:
                return;
        }
        TaskManager.getInstance().execute(task);
    }

    public String getSoMd5() {
        Logger.info("YSDK Settings", "getSoMd5");
        String nativeLibraryDir = "";
        try {
            if (Build.VERSION.SDK_INT > 8) {
                nativeLibraryDir = YSDKCore.getInstance().getContext().getApplicationInfo().nativeLibraryDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
            nativeLibraryDir = "";
        }
        String libraryPath = nativeLibraryDir != null && !nativeLibraryDir.equals("")
                ? nativeLibraryDir + "/" + System.mapLibraryName("YSDK")
                : ((PathClassLoader) YSDKCore.getInstance().getActivity().getClassLoader()).findLibrary("YSDK");
        File file = new File(libraryPath);
        Logger.debug("YSDK Settings", Boolean.valueOf(file.exists()));
        if (!file.exists()) {
            String libraryName = System.mapLibraryName("YSDK");
            Logger.info("YSDK Settings", libraryName.toString());
            List list = new ArrayList<>();
            String[] paths = libraryPaths;
            int length = paths.length;
            for (int i = 0; i < length; i++) {
                String candidate = paths[i] + libraryName;
                list.add(candidate);
                if (new File(candidate).exists()) {
                    file = new File(candidate);
                    break;
                }
            }
        }
        Logger.info("YSDK Settings", file.toString());
        String md5;
        if (file != null && file.exists()) {
            md5 = Md5Utils.getFileMd5(file);
        } else {
            md5 = "";
        }
        Logger.info("YSDK Settings", md5);
        return md5;
    }

    private class CloudSettingsCallback implements TaskCallback {
        private CloudSettingsRequest request = null;

        public CloudSettingsCallback(CloudSettingsRequest request) {
            this.request = request;
        }

        public void onResult(CloudSettingsResponse response) {
            Logger.info(response.toString());
            if (response.ret == 0) {
                if (!StringUtils.isEmpty(response.cloudConfig)) {
                    Logger.info("YSDK Settings", "parse config");
                    ConfigManager.getInstance().setUser(request.platform, request.openId);
                    ConfigManager.getInstance().parseConfig(response.cloudConfig);
                }
                if (!StringUtils.isEmpty(response.patchConfig)) {
                    Logger.info("YSDK Settings", "parse patch");
                    new PatchConfigHandler().handlePatchConfig(response.patchConfig);
                }
            }
            HashMap map = new HashMap<>();
            map.put("scene", String.valueOf(request.scene));
            UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
            int statusCode;
            String message;
            int platform;
            String open_id;
            if (loginRecord.flag == 0) {
                statusCode = response.statusCode;
                message = response.message;
                platform = loginRecord.platform;
                open_id = loginRecord.open_id;
            } else {
                statusCode = response.statusCode;
                message = response.message;
                platform = request.platform;
                open_id = "";
            }
            StatReporter.reportEvent("YSDK_CLOUD", statusCode, message, platform, open_id, map,
                    System.currentTimeMillis(), false);
        }

        @Override
        public void onResult(Object o) {
            onResult((CloudSettingsResponse) o);
        }
    }

    private class LoginListener implements UserInnerLoginListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret.ret == 0 && ret.flag == 0) {
                CloudSettings.this.pullCloudSettings(1);
            }
        }
    }
}
