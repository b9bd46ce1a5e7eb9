/*
 * Holds one menu icon parsed from a JSON entry: its jump and picture URLs, title, unique id,
 * visibility and red-dot data. MenuResponse builds one per menu_list element and keeps it only if
 * the required strings are non-empty and shown is true. loadImage serves the cached bitmap for the
 * normal or click state; when none is cached yet, it starts PicLoader or ClickPicLoader on a new
 * thread, and that loader fills picBitmap or clickPicBitmap for later calls. refreshIsNew replaces
 * the parsed red-dot flag with RedPointManager's answer for redId and lastTs.
 */
package com.tencent.ysdk.module.icon.impl.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.icon.impl.RedPointManager;

import org.json.JSONObject;

/**
 * 单个Icon数据
 */
public class IconItem {

    private boolean                            isNew           = false;               // 是否显示小红点
    private boolean                            shown           = false;               // 是否显示

    private String                             jumpUrl         = "";                  // 跳转链接
    String                             picUrl          = "";                  // 图片链接
    private String                             title           = "";                  // 按钮标题
    private String                             uniqId          = "";                  // 菜单唯一ID
    String                             clickPicUrl     = "";                  // 点击后的图片链接

    /**
     * Both stay null unless has_red is positive and the JSON gives a non-empty value.
     */
    private String                             redId;                                 // 向后台请求到的ID
    private String                             lastTs;                                // 上次点击的时间戳

    /**
     * Filled by the loader threads and read on the UI thread; null until a download has decoded.
     */
    Bitmap                             picBitmap       = null;
    Bitmap                             clickPicBitmap  = null;

    public IconItem(JSONObject itemObject) {
        // Without uniq_id nothing is read, so every string stays empty and MenuResponse discards
        // the item.
        if (itemObject.has("uniq_id")) {
            try {
                // getString throws when a key is absent, so jmp_url, pic_url, title and uniq_id
                // are required. If one is missing, fields read before it keep their values and the
                // rest stay at defaults; for example, a missing title leaves both title and uniqId
                // empty.
                jumpUrl = itemObject.getString("jmp_url");
                picUrl = itemObject.getString("pic_url");
                title = itemObject.getString("title");
                uniqId = itemObject.getString("uniq_id");

                if (itemObject.has("click_pic_url"))
                    clickPicUrl = itemObject.getString("click_pic_url");


                if (itemObject.has("red_point")) {
                    JSONObject redPoint = itemObject.getJSONObject("red_point");

                    // 是否显示
                    if (redPoint.has("show_me")) {
                        // Any positive value counts: show_me 1 gives true, while 0 or -1 gives
                        // false. An absent key leaves the false default.
                        shown = (redPoint.getInt("show_me") > 0);
                    }

                    // 是否显示红点
                    if (redPoint.has("has_red")) {
                        isNew = (redPoint.getInt("has_red") > 0);
                    }

                    // The id and timestamp are read only when the dot is on, and an empty string
                    // leaves the field null.
                    if (isNew) {
                        // 如果显示红点，那么判断ID和时间戳信息是否齐全
                        if (redPoint.has("id")) {
                            String redId = redPoint.getString("id");
                            if (!TextUtils.isEmpty(redId))
                                this.redId = redId;
                        }
                        if (redPoint.has("last_ts")) {
                            String lastTs = redPoint.getString("last_ts");
                            if (!TextUtils.isEmpty(lastTs))
                                this.lastTs = lastTs;
                        }
                    }
                }

                return;
            } catch (Exception e) {
                Logger.error(e.getStackTrace().toString());
                e.printStackTrace();
            }
        } else {
            Logger.debug("mUniqId is not exist");
            return;
        }
    }

    /**
     * isClick picks the pressed-state image. Each call made while the bitmap is still null and the
     * URL is non-empty starts another download thread; with an empty URL the view is left
     * unchanged.
     */
    public void loadImage(final ImageView view, final boolean isClick) {

        if (isClick) {
            if (clickPicBitmap != null) {
                view.setImageBitmap(clickPicBitmap);
            } else {
                if (StringUtils.isEmpty(getClickPicUrl())) {
                    return;
                }

                new Thread(new ClickPicLoader(this, view)).start();

            }
        } else {
            if (picBitmap != null) {
                view.setImageBitmap(picBitmap);
            } else {
                if (StringUtils.isEmpty(picUrl)) {
                    return;
                }

                new Thread(new PicLoader(this, view)).start();
            }
        }

    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isShown() {
        return shown;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getRedId() {
        return redId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getClickPicUrl() {
        return clickPicUrl;
    }

    /**
     * 根据本地保存的lastTs和服务端返回的timeStamp更新红点状态
     */
    public boolean refreshIsNew() {

        // The has_red value from the server is overwritten here, so after this call isNew reflects
        // only RedPointManager's result.
        isNew = RedPointManager.needShowRedPoint(redId, lastTs);

        return isNew;
    }

    @Override
    public String toString() {
        String reString = "";
        reString += "mUniqId = " + uniqId + "&";
        reString += "mJumpUrl = " + jumpUrl + "&";
        reString += "mPicUrl = " + picUrl + "&";
        reString += "mTitle = " + title + "&";
        reString += "isNew = " + isNew;
        reString += "isShow = " + shown;
        return reString;
    }
}
