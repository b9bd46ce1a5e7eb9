package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for a WeChat web page link. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
