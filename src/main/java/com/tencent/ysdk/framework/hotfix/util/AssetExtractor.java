/*
 * Streams one asset into the destination file, creating or overwriting it. The output is closed
 * before the asset stream, even when the copy fails.
 */
package com.tencent.ysdk.framework.hotfix.util;

import android.content.Context;

import com.tencent.ysdk.libware.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file from the app's assets to a local path. */
public class AssetExtractor {
    public static void extract(Context context, File dest, String assetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            // If opening the output fails, the outer finally still closes the asset stream.
            OutputStream out = new FileOutputStream(dest);
            try {
                FileUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
