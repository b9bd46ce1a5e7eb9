/*
 * Fetches, decrypts and loads an encrypted module file kept in the app's data directory.
 * Construction runs init, which either loads a cached copy at once or starts a download whose
 * DownloadListener calls loadModule when it finishes. loadModule decrypts the file with
 * AesFileCipher into a sibling file and hands that path and the key to HadesManager.
 */
package com.tencent.ysdk.module.hades.loader;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.hades.HadesManager;
import com.tencent.ysdk.libware.download.Downloader;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.hades.loader.crypto.AesFileCipher;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 下载、解密并加载hades模块
 */
public class HadesModule {

    public HadesModule(String hadesUrl, String hadesName, String hadesKey) {
        init(hadesUrl, hadesName, hadesKey);
    }

    final void loadModule(File hadesFlie, String hadesKey) {
        // The context is set before decryption, so it is updated even when decryption fails and
        // nothing is loaded.
        HadesManager.getInstance().setContext(getActivity());
        File decrypt = decryptFile(hadesFlie, hadesKey);
        if (decrypt != null) {
            HadesManager.getInstance().load(decrypt.getAbsolutePath(), hadesKey);
        }
    }

    public static void report(String event_id, int error, String msg, Map param) {
        Logger.info("Hades", event_id + ":" + msg);
        HadesReporter.reportEvent(event_id, error, msg, param);
    }

    private void init(String hadesUrl, String hadesName, String hadesKey) {
        Logger.info("Hades", "init");
        try {
            // The cache path is the data directory plus hadesName. Any existing file there skips
            // the download, whatever url is passed.
            String filePath = this.getContext().getApplicationInfo().dataDir + "/" + hadesName;
            final File cacheFile = new File(filePath);
            if (!cacheFile.exists()) {
                URL url = new URL(hadesUrl);
                final Downloader downloader = Downloader.getInstance();
                downloader.addListener(new DownloadListener(this, filePath, cacheFile, hadesKey,
                        downloader));

                // Returns at once; loading continues later from DownloadListener.onComplete.
                downloader.download(url, filePath, hadesName);

                return;
            }

            loadModule(cacheFile, hadesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private File decryptFile(File hadesFlie, String hadesKey) {
        AesFileCipher cipher = new AesFileCipher();
        // The plaintext goes next to the source with D appended, so file h becomes hD. An old copy
        // is deleted first, because opening with "rw" would not truncate it and stale trailing
        // bytes would remain.
        File decryptFile = new File(hadesFlie.getAbsolutePath() + "D");
        if (decryptFile.exists()) {
            decryptFile.delete();
        }
        boolean cryptSuc = cipher.crypt(Cipher.DECRYPT_MODE, hadesFlie, decryptFile, hadesKey);

        if (cryptSuc) {
            return decryptFile;
        }
        return null;
    }


    public Context getContext() {
        return YsdkManager.getInstance().getContext();
    }

    public Activity getActivity() {
        return YsdkManager.getInstance().getActivity();
    }

}
