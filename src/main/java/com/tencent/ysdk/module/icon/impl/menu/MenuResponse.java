/*
 * Turns the icon menu reply into public fields. parse first reads the base result through
 * parseBase, and only ret 0 goes on to parseData. parseData reads the data object and hands its
 * static field, itself a JSON string, to parseStatic. parseStatic gates everything on
 * icon_can_be_showed and then builds menuList from menu_list, dropping incomplete or hidden
 * entries.
 */
package com.tencent.ysdk.module.icon.impl.menu;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.icon.impl.item.IconItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuResponse extends BaseResponse {

    // 跳入H5的消息页面
    public String           menuMsgUrl    = "";

    // 大厅icon上面的图片Url
    public String           yybPicUrl     = "";

    // 当前版本的menuTag，判断是否需要重新请求数据
    public String           menuTag       = "";

    // TODO：MenuResponse和MenuRequest是否能不耦合呢？
    public List<IconItem>   menuList      = new ArrayList<IconItem>();

    public int              code          = 0;
    public boolean          loaded        = false;
    // 是否允许显示icon
    public boolean          iconCanBeShowed     = false;

    public MenuResponse() {
    }

    /**
     * 解析静态信息
     */
    private void parseStatic(String staticMessage) {
        try {
            JsonData jStatic = new JsonData(staticMessage);

            if (jStatic.has("icon_can_be_showed")) {
                iconCanBeShowed = (jStatic.getInt("icon_can_be_showed") > 0);
            }


           // When the flag is absent or not positive, menuTag, both URLs and menuList all keep
           // their empty defaults.
           if (!iconCanBeShowed) {
                Logger.debug("iconCanBeShowed is false");
                return;
            }


            // menu_tag, menu_msg_url and yyb_pic_url are read only when menu_list exists.
            if (jStatic.has("menu_list")) {
                if (jStatic.has("menu_tag")) {
                    menuTag = jStatic.getString("menu_tag");
                }

                if (jStatic.has("menu_msg_url")) {
                    menuMsgUrl = jStatic.getString("menu_msg_url");
                }

                if (jStatic.has("yyb_pic_url")) {
                    yybPicUrl = jStatic.getString("yyb_pic_url");
                }

                JSONArray menuArray = new JSONArray(jStatic.getString("menu_list"));

                IconItem mi;
                JSONObject tmp;

                for (int i = 0; i < menuArray.length(); i++) {
                    tmp = menuArray.getJSONObject(i);

                    if (tmp != null) {
                        // An item is kept only if uniq_id, title, jmp_url and pic_url are all
                        // non-empty and show_me was positive; for example, an entry with show_me 0
                        // is logged and skipped.
                        mi = new IconItem(tmp);

                        // 此处判断是不是icon本身有问题，如若有问题，就直接舍弃
                        if (StringUtils.isEmpty(mi.getUniqId())
                                || StringUtils.isEmpty(mi.getTitle())
                                || StringUtils.isEmpty(mi.getJumpUrl())
                                || StringUtils.isEmpty(mi.getPicUrl())
                                || !mi.isShown()) {
                            Logger.debug("item info is null or not set to not show:" + mi.toString());
                            continue;
                        }

                        menuList.add(mi);
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop: items already added stay in menuList, and the remaining
            // entries are not read.
            Logger.error("parseResponseStaticInfo exception");
            e.printStackTrace();
        }
    }

    private void parseDynamic(String dynamicMessage) {
    }

    private void parseData(JsonData data) {
        try {
            // A reply without data is logged and leaves every field at its default.
            if (!data.has("data")) {
                Logger.warn("YSDK ICON", data.toString());
                return;
            }

            JsonData jobj = new JsonData(data.getJSONObject("data"));

            if (jobj.has("static")) {
                parseStatic(jobj.getString("static"));
            }

            if (jobj.has("dynamic")) {
                parseDynamic(jobj.getString("dynamic"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parse(JsonData jobj) {
        super.parseBase(jobj);
        // Any nonzero ret skips parsing, so menuList stays empty.
        if (ret == 0) {
            parseData(jobj);
        } else {
            Logger.warn("YSDK ICON", jobj.toString());
        }
    }
}
