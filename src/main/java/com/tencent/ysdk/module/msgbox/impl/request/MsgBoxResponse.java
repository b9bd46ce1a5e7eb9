/*
 * Reads the message endpoint's JSON into MsgBoxMessage objects keyed by message id, together with
 * the pay flag and the pay config. When ret is non-zero or data is missing, the fields keep their
 * defaults: an empty map, payFlag true and an empty config.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/** The server's messages, by id, and its pay settings. */
public class MsgBoxResponse extends BaseResponse {
    public HashMap<String, MsgBoxMessage> messages = new HashMap<String, MsgBoxMessage>();
    public boolean payFlag = true;
    public String payConfig = "";

    @Override
    public void parse(JsonData json) {
        super.parseBase(json);
        if (ret != 0) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        // A missing pay_flag counts as 1, so only an explicit 0 makes payFlag false.
        payFlag = data.optInt("pay_flag", 1) != 0;
        payConfig = data.optString("pay_config", "");
        JSONArray list = data.optJSONArray("messages");
        // One timestamp is taken for the whole reply, so every message in it has the same received
        // time.
        long now = System.currentTimeMillis();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // A message without an id could not be keyed, so it is skipped with a warning.
            if (item == null || item.optString("message_id").isEmpty()) {
                Logger.warn("YSDK MSGBOX", "message without id dropped");
                continue;
            }
            MsgBoxMessage message = new MsgBoxMessage();
            message.setMessageId(item.optString("message_id"));
            message.setBusinessId(item.optString("bussiness_id"));
            message.setMessageType(item.optInt("message_type"));
            message.setShowType(item.optInt("show_type"));
            message.setTitle(item.optString("title"));
            message.setToastText(item.optString("text"));
            message.setPopupUrl(item.optString("bg_pic_url"));
            message.setH5Url(item.optString("h5_url"));
            message.setPushButtonText(item.optString("push_button_text"));
            message.setPushButtonUrl(item.optString("push_button_url"));
            message.setShowDelaySec(item.optLong("show_delay_sec"));
            message.setShowFrequency(item.optInt("show_frequency", 1));
            // The count of shows left starts at the frequency, which is 1 when the server omits
            // it.
            message.setRemainingShows(message.getShowFrequency());
            message.setEndTime(item.optLong("end_time"));
            message.setReceivedTime(now);
            // A repeated id replaces the earlier message, so the later one in the array wins.
            messages.put(message.getMessageId(), message);
        }
    }
}
