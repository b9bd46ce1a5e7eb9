package com.tencent.tmdownloader.internal.manager;

/**
 * Stand-in for the app store's download service, which this build does not bundle: the update
 * library only starts it, and there is nothing here to start.
 */
public class DownloaderManager {

    private static DownloaderManager instance;

    public static synchronized DownloaderManager getInstance() {
        if (instance == null) {
            instance = new DownloaderManager();
        }
        return instance;
    }

    public void initService() {
    }
}
