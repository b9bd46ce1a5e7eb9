package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for a WeChat message: its media, title, description and thumbnail. */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
