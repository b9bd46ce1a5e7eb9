/*
 * Reads the app's channel identity at startup and keeps it for the SDK. The channel id comes from
 * the APK file comment, else from the CHANNEL key of the channel.ini asset, else the eight-zero
 * default. The tag and index come from the package's version name and version code, and the screen
 * orientation comes from the launching activity's manifest entry. initChannel must run before the
 * getters, which otherwise return the field defaults. Callers reach it through a lazily created
 * singleton.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.apk.ApkCommentReader;
import com.tencent.ysdk.framework.common.ScreenOrientation;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道相关管理器
 */
public class ChannelManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile ChannelManager instance = null;

    /**
     * This default id stays in place until initChannel runs; readChannelId falls back to the same
     * value and checkChannel tests for it.
     */
    private String channelId = "00000000";

    private String channelCode = "";

    private String channelTag = "";
    private int channelIndex = 0;
    private ScreenOrientation screenOrientation = ScreenOrientation.SENSOR;

    private ChannelManager() {

    }

    /**
     * 单例,线程安全
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * The APK comment at the package code path wins. An empty comment or an IOException falls
     * through to the asset file, and if that is also empty the default id is used.
     */
    private String readChannelId(Activity activity) {
        String channelId;
        String sourceDir = activity.getPackageCodePath();
        try {
            channelId = ApkCommentReader.readComment(sourceDir);
            Logger.debug("Comment: " + channelId);
            if (!StringUtils.isEmpty(channelId)) {
                return channelId;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("Read apk file for channelId Error");
        }
        channelId = readChannelFromAssets();
        if (!StringUtils.isEmpty(channelId)) {
            return channelId;
        }
        return "00000000";
    }

    private String readChannelTag(Activity activity) {
        return ApkUtils.getVersionName(activity,
                activity.getApplicationContext().getPackageName());
    }

    private int readChannelIndex(Activity activity) {
        return ApkUtils.getVersionCode(activity,
                activity.getApplicationContext().getPackageName());
    }

    /**
     * The asset is opened through YsdkManager's current activity rather than a parameter, so that
     * activity must already be stored; YsdkManager.onCreate sets it before calling initChannel.
     * The method returns "" when channel.ini is missing, unreadable or has no CHANNEL key.
     */
    private String readChannelFromAssets() {
        InputStream is = null;
        String channelId = "";
        com.tencent.ysdk.framework.verification.VerificationManager.verifyChannel();
        try {
            is = YsdkManager.getInstance().getActivity().getResources().getAssets()
                    .open("channel.ini");
            Properties data = new Properties();
            data.load(is);
            channelId = data.getProperty("CHANNEL", "");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("YSDKGame", "CHANNEL ID ERROR");
        } finally {
            // The stream is closed in finally so it is released even when load throws; a failure
            // to close is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return channelId;
    }

    /**
     * 初始化获取渠道信息
     */
    public void initChannel(Activity activity) {
        channelId = readChannelId(activity);
        channelTag = readChannelTag(activity);
        channelIndex = readChannelIndex(activity);

        // The activity's own class name and the app package form the component whose manifest
        // entry is looked up with its metadata.
        String activityName = activity.getClass().getName();
        String packageName = YsdkManager.getInstance().getContext().getPackageName();
        try {
            PackageManager packageManager = YsdkManager.getInstance().getContext()
                    .getPackageManager();
            ActivityInfo activityInfo = packageManager
                    .getActivityInfo(new ComponentName(packageName, activityName),
                            PackageManager.GET_META_DATA);
            screenOrientation = ScreenOrientation.fromActivityInfo(activityInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查传入的渠道是否为默认渠道
     * 是default渠道返回true，不是返回false
     * @return 渠道是否有效
     */
    protected boolean checkChannel(String register_channel)
    {
        // An empty id and "00000000" both count as the default and give true, while any other id,
        // such as "10001", gives false.
        if (StringUtils.isEmpty(register_channel) || register_channel.equals("00000000"))
        {
            return true;
        }

        Logger.debug("YSDKGame", "reg channel is not default");
        return false;
    }

    /**
     * 得到渠道ID
     */
    protected String getChannelId() {
        return channelId;
    }

    protected String getChannelTag() {
        return channelTag;
    }

    protected int getChannelIndex() {
        return channelIndex;
    }

    protected ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }
}
