/*
 * Builds small, middle and large avatar URLs from one base URL, by platform: WX uses sizes 46, 96
 * and 132, and QQ uses 30, 50 and 100. Any size suffix already on the URL is removed first. QQ
 * input without such a suffix is read as JSON that holds the three URLs.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.user.PersonInfo;

import org.json.JSONException;

public class PersonAvatarInfo extends PersonInfo {

    public String pictureUrl = "";

    public void setAvatar(ePlatform ePlatform, String url) {

        if (ePlatform.WX == ePlatform) {

            if (url.endsWith("/0")
                    || url.endsWith("/46")
                    || url.endsWith("/96")
                    || url.endsWith("/132")
                    || url.endsWith("/64")) {

                // Example: "…/abc/132" becomes "…/abc", so small is "…/abc/46"; a URL with any
                // other ending is used whole as the base.
                url = url.substring(0, url.lastIndexOf("/"));
            }

            pictureUrl = url;
            pictureSmall = url + "/46";
            pictureMiddle = url + "/96";
            pictureLarge = url + "/132";

        } else if (ePlatform.QQ == ePlatform) {

            if (url.endsWith("/30")
                    || url.endsWith("/50")
                    || url.endsWith("/100")) {

                url = url.substring(0, url.lastIndexOf("/"));

            } else {
                // On this path the JSON sets only the three sized URLs, and pictureUrl keeps its
                // earlier value. Bad JSON is logged and leaves all fields unchanged.
                try {
                    JsonData js = new JsonData(url);
                    pictureSmall = js.getString("small_url");
                    pictureMiddle = js.getString("middle_url");
                    pictureLarge = js.getString("big_url");
                    return;
                } catch (JSONException e1) {
                    Logger.info("YSDK_USER_PERSON", "bad avatar json string");
                    return;
                }
            }

            pictureUrl = url;
            pictureSmall = url + "/30";
            pictureMiddle = url + "/50";
            pictureLarge = url + "/100";


        } else {
            Logger.info("YSDK_USER_PERSON", "bad platform:" + ePlatform.platformStr());
        }

    }

    @Override
    public String toString() {
        String str = "pictureURL: " + pictureUrl + "\n";

        // Appends the base URL line after the parent's text.
        return super.toString() + str;

    }

}
