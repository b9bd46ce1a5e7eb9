/*
 * Applies the patch list from a cloud settings response, where each entry names a jar or so file,
 * an update type, a URL and an MD5. handlePatchConfig ignores an empty config or one equal to the
 * hotfix manager's current patch item. Otherwise it stores the raw string in the YSDK_PATCH
 * preferences, parses the JSON array into PatchInfo items held in patchItems, and then acts on
 * each item. Type 1 and type 3 entries download the file unless an existing copy already matches
 * the signed MD5, type 2 entries delete the local file, and other types are ignored.
 */
package com.tencent.ysdk.module.cloud.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.PatchInfo;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.framework.hotfix.util.PatchSigner;
import com.tencent.ysdk.libware.download.Downloader;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.util.StringUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatchConfigHandler {
    /**
     * Opened in the constructor, so building a handler needs YsdkManager's context to be
     * available.
     */
    private SharedPreferences preferences = null;
    /**
     * Filled by parsePatch and read by processPatchItems.
     */
    private ArrayList patchItems = new ArrayList<>();

    public PatchConfigHandler() {
        preferences = YsdkManager.getInstance().getContext().getSharedPreferences("YSDK_PATCH", Context.MODE_PRIVATE);
    }

    // Resolves the local path for a jar or so patch and stores it on the item
    private String getLocalPath(PatchInfo item) {
        String message;
        if (item != null && !StringUtils.isEmpty(item.fileName)) {
            String path;
            // Only the suffix picks the target: a name ending in "jar" maps to the hotfix dex path
            // and one ending in "so" to the patch so path, and item.fileName is overwritten with
            // that path. Any other name, or a null or empty one, yields "" and the caller skips
            // the item.
            if (item.fileName.endsWith("jar")) {
                path = HotfixManager.getInstance().getPatchDexPath();
                item.fileName = path;
                return path;
            }
            if (item.fileName.endsWith("so")) {
                path = HotfixManager.getInstance().getPatchSoPath();
                item.fileName = path;
                return path;
            }
            message = "bad file type";
        } else {
            message = "item bad";
        }
        Logger.debug("YSDK Patch", message);
        return "";
    }

    private void processPatchItems() {
        Logger.info("YSDK Patch", "parseCloudNewPatchItem");
        // Items run in list order, so when two entries point at the same file, the later one acts
        // last.
        if (patchItems != null && patchItems.size() > 0) {
            for (int i = 0; i < patchItems.size(); i++) {
                PatchInfo item = (PatchInfo) patchItems.get(i);
                Logger.info("YSDK Patch", "parseCloudNewPatchItem\uff1a" + item.fileName);
                switch (item.updateType) {
                    case 1:
                        addNormalPatchItem(item);
                        break;
                    // Type 2 removes the file; type 3 takes the same path as type 1.
                    case 2:
                        removePatchItem(item);
                        break;
                    case 3:
                        updatePatchItem(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Keeps an existing file when its MD5 equals PatchSigner.sign of the item's md5; otherwise it
     * deletes the file and queues a download given that same expected value. For example, a jar
     * item whose local dex file already matches returns without downloading.
     */
    private void addNormalPatchItem(PatchInfo item) {
        Logger.info("YSDK Patch", "addNormalPatchItem");
        String path = getLocalPath(item);
        if (StringUtils.isEmpty(path)) {
            return;
        }
        String expectedMd5;
        if (fileExists(path)) {
            Logger.debug("YSDK Patch", "file exist");
            File file = new File(path);
            String fileMd5 = Md5Util.getFileMd5(file);
            // The expected value is the signed form of item.md5 in both branches, not the raw
            // field.
            expectedMd5 = PatchSigner.sign(item.md5);
            if (fileMd5.equals(expectedMd5)) {
                Logger.debug("YSDK Patch", "file is right");
                return;
            }
            Logger.debug("YSDK Patch", "file is bad");
            file.delete();
        } else {
            expectedMd5 = PatchSigner.sign(item.md5);
        }
        try {
            Logger.debug("YSDK Patch", "add to download queue");
            // new URL throws for a malformed url; that and any download error are printed, and the
            // item is skipped.
            Downloader.getInstance().download(new URL(item.url), path, expectedMd5);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * True only when a non-empty stored patch item exists and equals the incoming string exactly;
     * with no stored item, every config counts as new.
     */
    private boolean isOldPatch(String patchConfig) {
        String localPatch = HotfixManager.getInstance().getPatchItem();
        if (StringUtils.isEmpty(localPatch)) {
            Logger.info("YSDK Patch", "localPatch is null");
            return false;
        }
        return localPatch.equals(patchConfig);
    }

    /**
     * Deletes the local file for a type 2 item if it exists; a name with neither suffix does
     * nothing.
     */
    private void removePatchItem(PatchInfo item) {
        String path = getLocalPath(item);
        if (StringUtils.isEmpty(path)) {
            Logger.debug("YSDK Patch", "filePath is bad");
            return;
        }
        if (fileExists(path)) {
            try {
                new File(path).delete();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Each array element becomes a PatchInfo. If parsing fails partway, items added before the
     * failure stay in patchItems and are still processed; e.g. a three-element array with a bad
     * third element keeps the first two.
     */
    private void parsePatch(String patchConfig) {
        try {
            Logger.info(patchConfig);
            JSONArray array = new JSONArray(patchConfig);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                PatchInfo item = new PatchInfo(jsonObject);
                patchItems.add(item);
            }
        } catch (Exception e) {
            Logger.debug("YSDK Patch", "parsePatch exception");
            e.printStackTrace();
        }
    }

    private void updatePatchItem(PatchInfo item) {
        addNormalPatchItem(item);
    }

    /**
     * False for an empty path or when the existence check throws.
     */
    private boolean fileExists(String path) {
        if (StringUtils.isEmpty(path)) {
            Logger.debug("YSDK Patch", "filePath is bad");
            return false;
        }
        boolean exists;
        try {
            exists = new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (exists) {
            return true;
        }
        return false;
    }

    private void savePatchConfig(String patchConfig) {
        if (StringUtils.isEmpty(patchConfig)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("YSDK_PATCH_ITEM", patchConfig);
            // The raw config and the removal of YSDK_PATCH_RESULT go out in one commit, so a
            // stored result is not left beside a newer config.
            editor.remove("YSDK_PATCH_RESULT");
            editor.commit();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void handlePatchConfig(String patchConfig) {
        String message;
        if (!StringUtils.isEmpty(patchConfig)) {
            Logger.info(patchConfig);
            if (!isOldPatch(patchConfig)) {
                Logger.info("YSDK Patch", "this patch is a new patch");
                // The config is saved before it is parsed, so it is stored even if parsing or a
                // later download fails.
                savePatchConfig(patchConfig);
                parsePatch(patchConfig);
                processPatchItems();
                return;
            }
            message = "this patch is an old patch";
        } else {
            message = "patchConfig is null";
        }
        Logger.info("YSDK Patch", message);
    }
}
