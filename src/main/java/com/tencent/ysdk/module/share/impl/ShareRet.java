package com.tencent.ysdk.module.share.impl;

/** The result of a share: where it went, from what, and how it ended. */
public class ShareRet {
    /**
     * The plain names are image shares; the URL ones come from the shareURL calls.
     */
    public enum ShareChannel {
        QQFriend,
        QZone,
        WXFriend,
        WXTimeLine,
        BBS,
        QQFriendURL,
        QZoneURL,
        WXFriendURL,
        WXTimeLineURL
    }

    /**
     * null until a share starts.
     */
    public ShareChannel shareType;
    public boolean isFromCap;
    /**
     * 0 success, -2 cancel, anything else an error.
     */
    public int retCode;
    public String retMsg = "";
    public String extInfo = "";
    public String url = "";

    @Override
    public String toString() {
        return "shareType=" + shareType + " isFromCap=" + isFromCap + " retCode=" + retCode + " retMsg=" + retMsg
                + " extInfo=" + extInfo + " url=" + url;
    }
}
