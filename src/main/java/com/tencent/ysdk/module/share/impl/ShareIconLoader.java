/*
 * Holds the file, title and description of a pending share and passes itself to the request that
 * IconWindowManager builds for the given web URL. The capturer callback is only stored and handed
 * back by its getter.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.module.icon.impl.IconWindowManager;

import java.io.File;

public class ShareIconLoader {
    private File file;
    private String title;
    private String description;

    private ShareModule.ScreenCapturer callback;

    public ShareIconLoader(ShareModule.ScreenCapturer callback) {
        this.callback = callback;
    }

    public ShareModule.ScreenCapturer getCallback() {
        return callback;
    }

    public void load(File file, String title, String description, String url) {
        // The fields are set before the request is made, so they are already in place when the
        // request receives this loader.
        this.file = file;
        this.title = title;
        this.description = description;
        IconWindowManager.getInstance().loadH5Url(url).request(this);
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
