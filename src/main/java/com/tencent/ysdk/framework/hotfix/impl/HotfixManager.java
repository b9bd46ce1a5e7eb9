/*
 * Loads runtime patches at process start. It extracts and loads a bundled dex from assets, then
 * reads a JSON patch list stored in SharedPreferences. For each jar or so entry, it checks the
 * local file against a signed MD5 and a version signature before loading it; a rejected file is
 * deleted, and the code falls back to the bundled native library or queues a download. init drives
 * the whole flow once per process through the singleton's fields: parsed entries, failure flags
 * and the result map. A skip flag persisted under YSDK_PATCH_RESULT makes a later init load only
 * the default library.
 */
package com.tencent.ysdk.framework.hotfix.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.tencent.ysdk.framework.hotfix.PatchInfo;
import com.tencent.ysdk.framework.hotfix.util.AssetExtractor;
import com.tencent.ysdk.framework.hotfix.util.PatchSigner;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.download.Downloader;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; all patch state lives in instance fields that init fills and the getters
 * read.
 */
public class HotfixManager {

    /**
     * Set once by init when work begins, as wall-clock milliseconds.
     */
    public static long startTime;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HotfixManager instance;

    // 当前YSDK上下文
    private Context context = null;

    // 存储YSDK补丁信息
    private SharedPreferences prefs = null;

    // 存放dex补丁信息
    private PatchInfo jarPatch = null;
    /**
     * Set when the jar patch is rejected or fails to load; getPatchState turns it into code 2.
     */
    private boolean jarFailed = false;

    // 存放so补丁信息
    private PatchInfo soPatch = null;

    // 补丁完后重启后是否跳过补丁
    private boolean skipNextTime = false;

    // 默认dex文件是否加载成功
    private boolean defaultDexOk = false;

    /**
     * Outcome codes keyed by step, e.g. defaultDex, hasFix, skipFix, loadSo, loadJar, loadFix and
     * parsePatch, with string values such as "1" or "0".
     */
    private HashMap loadResults = new HashMap();

    // 本次进程是否已经初始化
    private boolean initialized = false;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from both constructing it.
     */
    public static HotfixManager getInstance() {
        if (instance == null) {
            synchronized (HotfixManager.class) {
                if (instance == null) {
                    instance = new HotfixManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a trimmed property from an asset file, or defaultValue when there is no context, the
     * asset cannot be read, or the value is null or empty; e.g. a stored "  3 " yields "3".
     */
    private String readConfig(String file, String key, String defaultValue) {
        if (getContext() == null) {
            Logger.error("YSDK Fix", "readConfigFromFile context is null");
            return defaultValue;
        } else {
            InputStream inputStream = null;

            String result;
            try {
                inputStream = getContext().getResources().getAssets().open(file);
                Properties properties = new Properties();
                properties.load(inputStream);
                String value = properties.getProperty(key, defaultValue);
                // A missing key makes getProperty return defaultValue, so an empty default like ""
                // also lands here and comes back untrimmed through result.
                if (value != null && value.length() != 0) {
                    return value.trim();
                }

                Logger.debug("YSDK Fix", "no key: " + key);
                result = defaultValue;
            } catch (IOException e) {
                e.printStackTrace();
                return defaultValue;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            return result;
        }
    }

    private boolean fileExists(String path) {

        Logger.debug("YSDK Fix", "checkFileExist");

        File file = new File(path);

        if (file.exists()) {
            Logger.debug("YSDK Fix", "File exists:" + file.getAbsolutePath().toString());
            return true;
        }
        Logger.debug("YSDK Fix", "File not found:" + path);
        return false;
    }

    /**
     * Log level falls back to "1" and the app id to "" when ysdkconf.ini lacks them or cannot be
     * opened.
     */
    private void initLogger(Context context) {
        String strLogLevel = readConfig("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
        String QQAppId = readConfig("ysdkconf.ini", "QQ_APP_ID", "");
        Logger.init(context, QQAppId, strLogLevel);
    }

    /*
     * 解析补丁信息
     */
    private void parsePatch(String strPatch) {
        try {
            Logger.debug(strPatch);
            JSONArray patchArray = new JSONArray(strPatch);
            for (int i = 0; i < patchArray.length(); i++) {
                JSONObject patchItem = patchArray.getJSONObject(i);
                PatchInfo info = new PatchInfo(patchItem);

                if (info != null && info.fileName.endsWith("jar")) {
                    jarPatch = info;
                } else if (info != null && info.fileName.endsWith("so")) {
                    soPatch = info;
                } else {
                    Logger.error("YSDK Fix", "parsePatch bad file type");
                    loadResults.put("parsePatch", "badFile");
                }
            }
        } catch (Exception e) {
            Logger.error("YSDK Fix", "parsePatch exception");
            e.printStackTrace();
            loadResults.put("parsePatch", "exception");
        }
    }

    // 原始YSDK版本号
    public static String getPatchVersion() {
        return "1.6.8";
    }

    public static String getPatchTag() {
        return "Tag_YSDK_1.6.8.b-985f22a0357041b5af2d130026c4b38b_e278214";
    }

    //测试代码修复是否有效
    private void checkFixResult(){
        try {
            Logger.debug("YSDK Fix","testResult");
            String fixClsName = "com.tencent.ysdk.framework.hotfix.FixInfo";
            String metName = "testFix";
            Class<?> cls = Class.forName(fixClsName);
            Object fixInfo = cls.newInstance();
            Method met =  cls.getDeclaredMethod(metName);
            String fixResult = (String)met.invoke(fixInfo);

            Logger.debug("YSDK Fix","YSDK DEX:"+fixResult);
            Logger.debug("YSDK Fix","YSDK Origion Version:"+getPatchVersion());
            Logger.debug("YSDK Fix","YSDK Origion Tag:"+getPatchTag());
        }catch (Exception e){
            Logger.debug("YSDK Fix","testResult Exception");
            e.printStackTrace();
        }
    }

    /**
     * Catches Throwable because a missing or broken native library raises UnsatisfiedLinkError,
     * which is an Error, not an Exception.
     */
    private void loadDefaultSo() {
        Logger.debug("YSDK Fix", "loadDefaultSo");
        try {
            System.loadLibrary("YSDK");
            Logger.debug("YSDK Fix", "YSDKSo module is OK");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("YSDK Fix", "YSDKSo module is bad");
        }
    }

    /*
     * 加载热更so文件
     */
    private void loadPatchSo() {
        Logger.debug("YSDK Fix", "loadPatchSo");

        boolean shouldDownload = false;

        //加载patch so文件
        String strSoPath = getPatchSoPath();

        File fileSo = new File(strSoPath);

        if (fileSo.exists()) {
            try {
                String fileMd5 = Md5Util.getFileMd5(fileSo);
                String cloudFileMd5 = PatchSigner.sign(soPatch.md5);
                if (fileMd5.equalsIgnoreCase(cloudFileMd5)) {
                    Logger.debug("YSDK Fix", "file exist:" + soPatch.fileName);

                    String vsig = Md5Util.getStringMd5(cloudFileMd5 + "1.6.8");

                    if (vsig.equalsIgnoreCase(soPatch.vsig)) {
                        Logger.debug("YSDK Fix", "file is ok, try to load");

                        // System.load takes an absolute path, unlike loadLibrary, so the copy in
                        // the files directory is loaded instead of the bundled one.
                        System.load(fileSo.getAbsolutePath());
                        loadResults.put("loadSo", "1");

                    } else {
                        Logger.warn("YSDK Fix", "file is bad, version is not good");
                        shouldDownload = true;
                        fileSo.delete();
                        loadDefaultSo();
                        // A version mismatch also sets the skip flag, so getPatchState reports 4
                        // and init stores it for the next start.
                        skipNextTime = true;
                        loadResults.put("loadSo", "2");
                    }
                } else {
                    Logger.warn("YSDK Fix", "file is bad, sig is bad");
                    shouldDownload = true;
                    fileSo.delete();
                    loadDefaultSo();
                    loadResults.put("loadSo", "3");
                }
            } catch (UnsatisfiedLinkError e) {
                Logger.debug("YSDK Fix", "load so  is bad,so is not good");
                skipNextTime = true;
                fileSo.delete();
                loadDefaultSo();

                e.printStackTrace();
                loadResults.put("loadSo", "0");
            } catch (Exception e) {
                e.printStackTrace();
                shouldDownload = true;
            }
        } else {
            Logger.debug("YSDK Fix", "File not found");
            shouldDownload = true;
        }

        //下载补丁so版本
        if (shouldDownload) {
            try {
                // The expected signed MD5 is handed to the downloader along with the target path.
                Downloader.getInstance().download(new URL(soPatch.url), getPatchSoPath(),
                        PatchSigner.sign(soPatch.md5));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * 加载热更jar包
     */
    private void loadPatchJar() {
        Logger.debug("YSDK Fix", "loadPatchJar");

        boolean shouldDownload = false;

        //加载补丁jar包文件
        String strJarPath = getPatchDexPath();

        File patchJar = new File(strJarPath);

        try {

            if (patchJar.exists()) {
                String fileMd5 = Md5Util.getFileMd5(patchJar);
                String cloudFileMd5 = PatchSigner.sign(jarPatch.md5);

                // Only an MD5 mismatch (code 3) or a missing file triggers a fresh download here;
                // the failure codes 0 and 2 set jarFailed instead.
                if (fileMd5.equalsIgnoreCase(cloudFileMd5)) {
                    Logger.debug("YSDK Fix", "file exist:" + jarPatch.fileName);

                    String vsig = Md5Util.getStringMd5(cloudFileMd5 + "1.6.8");
                    if (vsig.equalsIgnoreCase(jarPatch.vsig)) {
                        Logger.debug("YSDK Fix", "file is ok, try to load");

                        boolean flag =
                                DexLoader.loadDex(context, patchJar.getAbsolutePath(),
                                        "com.tencent.ysdk.framework.hotfix.FixInfo");
                        if (flag) {
                            Logger.debug("fixResult is ok");
                            loadResults.put("loadJar", "1");
                        } else {
                            jarFailed = true;
                            Logger.warn("fixResult is bad");
                            patchJar.delete();
                            loadResults.put("loadJar", "0");
                        }
                    } else {
                        jarFailed = true;
                        Logger.warn("YSDK Fix", "file is bad, version is not good");
                        Logger.warn("YSDK Fix", "vsig:" + vsig);
                        Logger.warn("YSDK Fix", "cloud vsig:" + jarPatch.vsig);
                        patchJar.delete();
                        loadResults.put("loadJar", "2");
                    }
                } else {
                    Logger.debug("YSDK Fix", "cloud md5 is bad,cloudFileMd5:" + cloudFileMd5
                            + ";fileMd5:" + fileMd5);

                    shouldDownload = true;
                    patchJar.delete();
                    loadResults.put("loadJar", "3");
                }
            } else {
                Logger.debug("YSDK Fix", "file not exist");
                shouldDownload = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            jarFailed = true;
            shouldDownload = true;

            if (patchJar.exists()) {
                patchJar.delete();
            }
            loadResults.put("loadJar", "0");
        }

        //下载补丁jar包版本
        if (shouldDownload) {
            try {
                Logger.debug("YSDK Fix", "download new file ");
                Downloader.getInstance().download(new URL(jarPatch.url), getPatchDexPath(),
                        PatchSigner.sign(jarPatch.md5));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the so entry first, then the jar entry. updateType 1 or 3 loads an existing file or
     * starts a download, 2 deletes the local copy, and any other value is recorded under loadFix.
     */
    private void applyPatches() {
        try {
            if (soPatch != null) {
                String strSoPath = getPatchSoPath();
                if (1 == soPatch.updateType || 3 == soPatch.updateType) {
                    if (fileExists(strSoPath)) {
                        loadPatchSo();
                    } else {
                        Logger.error("YSDK Fix", "file not exist");
                        //加载原生so文件
                        loadDefaultSo();

                        String cloudFileMd5 = PatchSigner.sign(soPatch.md5);
                        Downloader.getInstance().download(new URL(soPatch.url), strSoPath,
                                cloudFileMd5);
                    }
                } else if (2 == soPatch.updateType) {
                    new File(strSoPath).delete();
                    loadDefaultSo();
                } else {
                    Logger.error("YSDK Fix", "unknow file update type:" + soPatch.updateType);
                    loadResults.put("loadFix", "badUpdateType:" + soPatch.updateType);
                    loadDefaultSo();
                }
            } else {
                Logger.debug("YSDK Fix", "not so fix");
                //加载原生so文件
                loadDefaultSo();
            }

            Logger.debug("YSDK Fix","mLoadDefaultDexIsOK:"+defaultDexOk);

            if (jarPatch != null) {
                // On API levels below 20, the jar patch is applied only if the bundled dex loaded.
                if (Build.VERSION.SDK_INT < 20 && !defaultDexOk) {
                    return;
                }

                String strDexPath = getPatchDexPath();
                if (1 == jarPatch.updateType || 3 == jarPatch.updateType) {
                    if (fileExists(strDexPath)) {
                        loadPatchJar();
                    } else {
                        Logger.error("YSDK Fix", "file not exist");

                        String sValue = PatchSigner.sign(jarPatch.md5);
                        Downloader.getInstance().download(new URL(jarPatch.url), strDexPath, sValue);
                    }
                } else if (2 == jarPatch.updateType) {
                    // Type 2 removes the patched dex file; nothing is loaded in its place.
                    new File(strDexPath).delete();
                } else {
                    Logger.error("YSDK Fix", "unknow file update type" + jarPatch.updateType);
                    loadResults.put("loadFix", "badUpdateType:" + jarPatch.updateType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void printPatch() {
        Logger.debug("YSDK Fix", " ===================print patch start ===================");
        String strPatchValue = getPatchItem();
        if (StringUtils.isEmpty(strPatchValue)) {
            Logger.debug("YSDK Fix", "null");
        } else {
            Logger.debug("YSDK Fix", strPatchValue);
        }
        Logger.debug("YSDK Fix", " ===================print patch end ===================");
    }

    /*
     * 初始化Fix模块
     */
    public void init(Context context) {

        Log.d("YSDK Fix", "init start");

        if (initialized) {
            Log.e("YSDK Fix", "fix has been init");
            return;
        }

        initialized = true;

        this.context = context;

        startTime = System.currentTimeMillis();

        initLogger(context);

        prefs = context.getSharedPreferences("YSDK_PATCH", Context.MODE_PRIVATE);

        String strValue = "";

        // 系统版本过低时不加载补丁
        if (Build.VERSION.SDK_INT > 9) {
            try {
                // 加载originDex文件
                File dexInternalStoragePath =
                        new File(this.context.getDir("dex", Context.MODE_PRIVATE),
                                "ysdk_hackdex.jar");
                // The bundled dex is copied from assets into the private "dex" directory before it
                // is loaded; its result gates jar patching on older API levels.
                AssetExtractor.extract(context, dexInternalStoragePath,
                        "ysdk_hackdex.jar");

                // Load jar file into package class loader
                defaultDexOk =
                        DexLoader.loadDex(context, dexInternalStoragePath.getAbsolutePath(),
                                "com.tencent.ysdk.framework.hotfix.impl.Fix");

                loadResults.put("defaultDex", defaultDexOk == true ? "1" : "0");

                strValue = getPatchItem();

                // Reads the flag stored by the previous init. If true, getPatchState returns 4 at
                // the end, which is written back as true.
                if (prefs.contains("YSDK_PATCH_RESULT")) {
                    skipNextTime = prefs.getBoolean("YSDK_PATCH_RESULT", false);
                }

                Logger.warn("YSDK_DOCTOR", "mShouldSkipLoadPatchSoNextTime current value:"
                        + skipNextTime);

                // 如果补丁内容不为空
                if (!StringUtils.isEmpty(strValue)) {
                    loadResults.put("hasFix", "1");
                    printPatch();

                    // A skipped start loads only the default library and leaves both patch entries
                    // null.
                    if (skipNextTime) {
                        Logger.debug("YSDK_DOCTOR", "last patch is bas skipped");
                        //加载原生so文件
                        loadDefaultSo();

                        loadResults.put("skipFix", "1");
                    } else {
                        //解析线上补丁集合
                        parsePatch(strValue);

                        //对so和jar进行进一步处理
                        applyPatches();

                        loadResults.put("skipFix", "0");
                    }
                } else {
                    //加载原生so文件
                    loadResults.put("hasFix", "0");
                    Logger.debug("YSDK Fix", "patchInfo is null");
                    loadDefaultSo();
                }

            } catch (Exception e) {
                Logger.debug("YSDK Fix", "init Exception");
                e.printStackTrace();
            }
        } else {
            Logger.debug("YSDK Fix", "SDK_INT is low:" + Build.VERSION.SDK_INT);
        }

        // Any nonzero state (4, 2, or the so codes) makes the next start skip patching.
        setSkipPatchNextTime(getPatchState() > 0);

        checkFixResult();

        Logger.debug("YSDK Fix", "init end");
    }

    /*
     * 设置下次进程启动是否跳过此次补丁内容
     */
    public void setSkipPatchNextTime(boolean skip) {
        Logger.warn("YSDK_DOCTOR", "setSkipPatchNextTime current value:" + skip);
        Logger.warn("YSDK_DOCTOR", "setSkipPatchNextTime origin value:" + skipNextTime);

        if (prefs == null) {
            prefs =
                    getContext().getSharedPreferences("YSDK_PATCH",
                            Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("YSDK_PATCH_RESULT", skip);
        editor.commit();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns 4 when the skip flag is set. Past that check the flag is false, so isSoFailed stays
     * false and the result is 2 when a jar entry exists and jarFailed is set, otherwise 0.
     */
    public int getPatchState() {
        if (skipNextTime) {
            return 4;
        }

        boolean isJarFailed = false;
        boolean isSoFailed = false;
        boolean isAllFailed = false;

        if (jarPatch != null) {
            if (jarFailed) {
                isJarFailed = true;
            }
        }

        if (soPatch != null) {
            if (skipNextTime) {
                isSoFailed = true;
            }
        }

        if (isJarFailed) {
            if (isSoFailed) {
                isAllFailed = true;
            } else {
                return 2;
            }
        }

        if (isAllFailed)
            return 3;
        else
            return isSoFailed ? 1 : 0;
    }

    /*
     * 返回dex的本地保存路径
     */
    public String getPatchDexPath() {
        // The target for the jar download and the path loadPatchJar checks; it needs the context
        // set by init.
        return context.getFilesDir().getAbsolutePath() + "/ysdk_patchdex.jar";
    }

    /*
     * 返回so的本地保存路径
     */
    public String getPatchSoPath() {
        // Named in the lib<name>.so form that System.loadLibrary("YSDK") also resolves for the
        // bundled copy.
        return context.getFilesDir().getAbsolutePath() + "/libYSDK.so";
    }

    /*
     * 读取SharedPreferences存储的修复数据
     */
    public String getPatchItem() {
        try {
            if (prefs != null) {
                if (prefs.contains("YSDK_PATCH_ITEM")) {
                    return prefs.getString("YSDK_PATCH_ITEM", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the live map itself, so callers see later updates and can change its entries.
     */
    public HashMap getLoadResults() {
        return loadResults;
    }
}
