/*
 * Builds the Bundle that the Tencent QQ API reads for a share and posts a task that sends it on
 * the TaskExecutor. Each share method replaces the shared params field, and the posted task reads
 * that field only when it runs. Two shares started before the first task runs can therefore both
 * send the later bundle. QQ friend shares put imageUrl as one string and add the app name; QZone
 * shares put imageUrl as a list.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.Bundle;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQShareSender {
    Tencent tencent;
    Bundle params;
    ShareModule.QQShareListener listener;

    public QQShareSender(Tencent tencent, ShareModule.QQShareListener listener) {
        this.tencent = tencent;
        this.listener = listener;
    }

    public void shareQQImage(String imageURL, String title, String description) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("imageUrl", imageURL);
        // targetUrl reuses the image URL, so the shared link points at the image itself;
        // shareQQWithTarget is the variant that takes a separate link.
        params.putString("targetUrl", imageURL);
        params.putString("appName", ApkUtils.getAppName(YsdkManager.getInstance().getContext()));
        // Both QQ task classes make the identical shareToQQ call, so which class is posted does
        // not change what is sent.
        TaskExecutor.getInstance().post(new QQFriendTextShareTask(this));
    }

    public void shareQQWithTarget(String img, String target, String title, String description) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("imageUrl", img);
        params.putString("targetUrl", target);
        params.putString("appName", ApkUtils.getAppName(YsdkManager.getInstance().getContext()));
        TaskExecutor.getInstance().post(new QQFriendImageShareTask(this));
    }

    public void shareQzoneImage(String imageURL, String title, String description) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        // QZone bundles carry no appName, unlike the QQ friend ones.
        params.putString("targetUrl", imageURL);
        ArrayList<String> list = new ArrayList<String>();
        list.add(imageURL);
        // QZone reads imageUrl as a string list, here with the single image as its only entry.
        params.putStringArrayList("imageUrl", list);
        TaskExecutor.getInstance().post(new QzoneTextShareTask(this));
    }

    public void shareQzoneWithTarget(String img, String target, String title, String description) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", target);
        ArrayList<String> list = new ArrayList<String>();
        list.add(img);
        params.putStringArrayList("imageUrl", list);
        TaskExecutor.getInstance().post(new QzoneImageShareTask(this));
    }
}
