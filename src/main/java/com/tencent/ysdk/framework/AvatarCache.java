package com.tencent.ysdk.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 用户头像的缓存
 */
public class AvatarCache {
    /**
     * Set to null by release, so the next getInstance builds a fresh, empty cache.
     */
    private static volatile AvatarCache instance = null;

    private String openId;
    private String avatarName;
    /**
     * Package-private so the avatar runnables can read the url and write the bitmap.
     */
    String avatarUrl;
    Bitmap avatarBitmap;

    private AvatarCache() {
        openId = "";
        avatarName = "";
        avatarUrl = "";
        avatarBitmap = null;
    }

    /**
     * 单例,线程安全
     */
    public static AvatarCache getInstance() {
        if (instance == null) {
            synchronized (AvatarCache.class) {
                if (instance == null) {
                    instance = new AvatarCache();
                }
            }
        }
        return instance;
    }

    /**
     * 根据oepnId，返回其对应的头像url
     * @param open_id
     */
    public String getAvatarUrl(String open_id) {
        if (StringUtils.isEmpty(open_id) || !open_id.equals(openId)) {
            return "";
        }
        return avatarUrl;
    }

    /**
     * 从网络或者缓存中加载头像
     * @param view
     */
    public void loadAvatar(ImageView view) {
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();

        if (StringUtils.isEmpty(ret.open_id)) {
            return;
        }

        // 当前登录的openId与缓存的openId不一致
        if (!ret.open_id.equals(openId)) {
            return;
        }

        // 缓存中有头像文件
        if (avatarBitmap != null) {
            view.post(new AvatarBitmapApplier(this, view));
            return;
        }

        // 缓存中没有头像文件，从网络拉取
        if (!StringUtils.isEmpty(avatarUrl)) {
            Runnable avatarLoaderTask = new AvatarDownloadTask(this, view);

            //开启一个子线程,加载头像数据
            new Thread(avatarLoaderTask).start();
        }
    }

    /**
     * 设置用户头像
     * @param openId
     * @param avatarName
     * @param avatarUrl
     */
    public void setAvatarInfo(String openId, String avatarName, String avatarUrl) {
        // Compares by reference, not equals, so an equal but distinct string still overwrites the
        // entry. An empty openId is also stored. The cached bitmap is dropped with the old entry.
        if (StringUtils.isEmpty(openId) || this.openId != openId) {
            this.openId = openId;
            this.avatarName = avatarName;
            this.avatarUrl = avatarUrl;
            this.avatarBitmap = null;
        }
    }

    public void release() {
        instance = null;
    }
}
