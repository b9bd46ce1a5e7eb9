/*
 * Download callback created by HadesModule.init. On completion it loads the downloaded module
 * file, and on error it releases the shared Downloader.
 */
package com.tencent.ysdk.module.hades.loader;

import com.tencent.ysdk.libware.download.Downloader;

import java.io.File;

class DownloadListener implements
		Downloader.Listener {

	final HadesModule hadesLoader;
	final String savePath;
	final File targetFile;
	final String hadesKey;
    final Downloader downloader;

	DownloadListener(HadesModule hadesLoader, String savePath, File targetFile, String hadesKey, Downloader downloader) {
		this.hadesLoader = hadesLoader;
		this.savePath = savePath;
		this.targetFile = targetFile;
		this.hadesKey = hadesKey;
        this.downloader = downloader;
    }

	@Override
	public void onError(Downloader.Result result) {
		this.downloader.release();
	}

	@Override
	public void onComplete(Downloader.Result result) {
		// Loading and release happen only when the reported path matches the expected save path or
		// the target file already exists; otherwise nothing is done.
		if (result.filePath.equals(this.savePath) || this.targetFile.exists()) {
			this.hadesLoader.loadModule(targetFile, this.hadesKey);
            this.downloader.release();
        }
	}

}
