/*
 * Entry point for the update SDK: a lazily created singleton that hands update checks to
 * ApkUpdateMessageHandler and builds new APKs from patches. Callers call init first, because the
 * patch methods get a PackageManager from the context that init stores in ProtocolManager. Update
 * checks are posted as handler messages, so results reach registered ApkUpdateListener objects
 * later rather than as return values. Patching either runs synchronously through ApkPatchGenerator
 * and returns an error code, or starts an ApkPatchTask on ApkPatchManager, whose outcome goes to
 * the listener given to setApkPatchListener.
 */
package com.tencent.tmapkupdatesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.tencent.tmapkupdatesdk.internal.logic.ApkUpdateMessageHandler;
import com.tencent.tmapkupdatesdk.internal.patchformat.ApkPatchGenerator;
import com.tencent.tmapkupdatesdk.internal.logic.protocol.ProtocolManager;
import com.tencent.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.yybsdk.apkpatch.ApkPatchListener;
import com.tencent.yybsdk.apkpatch.ApkPatchManager;
import com.tencent.yybsdk.apkpatch.ApkPatchTask;
import com.tencent.yybsdk.apkpatch.download.PatchDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用更新管理，负责检查更新与增量合成新包
 * 
 */
public class ApkUpdateManager {

    /**
     * Log tag used by every message from this class.
     */
    protected static final String TAG = "TMSelfUpdate_ApkUpdateManager";

    /** 单例对象 */
    private static ApkUpdateManager instance = null;

    /**
     * 拆包状态监听器
     */
    private ApkPatchListener mApkPatchListener = null;

    /**
     * 获取实例
     */
    public static synchronized ApkUpdateManager getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new ApkUpdateManager();
        }
        return instance;
    }

    /**
     * 添加查询更新监听器
     * 
     * @param listener
     */
    public void addCheckUpdateListener(ApkUpdateListener listener) {
        TMLog.i(TAG, "enter");

        // A null listener is only logged, and nothing is registered.
        if (listener == null) {
            TMLog.i(TAG, "listener == null");
        } else {
            ApkUpdateMessageHandler.getInstance().addListener(listener);
        }

        TMLog.i(TAG, "exit");
    }

    /**
     * 检查应用版本更新
     * 
     * @param packageNameList package name list
     */
    public void checkUpdate(List packageNameList) {
        TMLog.i(TAG, "enter");

        // Null or empty input is only logged, so no message is posted and listeners get no
        // callback.
        if (packageNameList == null || packageNameList.size() <= 0) {
            TMLog.i(TAG, "packageNameList == null || packageNameList.size() <= 0");
        } else {
            TMLog.i(TAG, "packageNameList.size: " + packageNameList.size());

            List updateParamList = new ArrayList();

            StringBuilder tmpName = new StringBuilder();
            Iterator entries = packageNameList.iterator();
            while (entries.hasNext()) {
                String tmpPackageName = (String) entries.next();
                // Each name becomes a parameter with both numeric fields set to 0; duplicate names
                // stay as separate entries.
                updateParamList.add(new ApkUpdateParam(tmpPackageName, 0, 0));
                // Names are joined only for the log, each followed by a semicolon, so a and b give
                // "a;b;".
                tmpName.append(tmpPackageName);
                tmpName.append(";");

            }

            TMLog.i(TAG, "packageNameList: " + tmpName.toString());

            checkUpdateList(updateParamList);
        }

        TMLog.i(TAG, "exit");
    }

    /**
     * 检查应用版本更新
     * 
     * @param updateParamList update param list
     */
    public void checkUpdateList(List updateParamList) {
        TMLog.i(TAG, "enter");

        // As in checkUpdate, empty input ends here without any callback.
        if (updateParamList == null || updateParamList.size() <= 0) {
            TMLog.i(TAG, "updateParamList == null || updateParamList.size() <= 0");
        } else {
            TMLog.i(TAG, "updateParamList size: " + updateParamList.size());
            TMLog.i(TAG, "send Message ApkUpdateMessageHandler.GetApkInfo ");
            // obtainMessage binds the message to the handler, so sendToTarget queues it there and
            // the check runs asynchronously; the request is identified by what = 5, which the log
            // calls GetApkInfo. The list is passed by reference in obj, so callers should not
            // change it after this call.
            Message message = ApkUpdateMessageHandler.getInstance().obtainMessage();
            message.what  = 5;

            message.obj = updateParamList;

            message.sendToTarget();

        }

        TMLog.i(TAG, "exit");
    }

    /**
     * 销毁
     */
    public void destory() {
        TMLog.i(TAG, "enter");

        // Releases ProtocolManager only; listeners registered with ApkUpdateMessageHandler are
        // left as they are.
        ProtocolManager.getInstance().release();
     
        TMLog.i(TAG, "exit");
    }

    /**
     * 初始化
     * appContext 应用程序上下文
     */
    public void init(Context appContext) {
        TMLog.i(TAG, "enter");

        // With a null context nothing is initialised, and the patch methods that later read the
        // context from ProtocolManager depend on it having been set.
        if (appContext == null) {
            TMLog.i(TAG, "appContext is null");
        } else {
            TMLog.i(TAG, "appContext:" + appContext);

            // 保存appContext
            ProtocolManager.getInstance().setContext(appContext);

            com.tencent.tmapkupdatesdk.internal.settings.SettingManager.getInstance().init(appContext);
            
            // 保存appContext
            GlobalUtil.getInstance().setContext(appContext);
         
            //初始化拆包模块
            ApkPatchManager.getInstance().init(appContext);
            // The SDK config and flag passed to ApkPatchManager are read from GlobalUtil after its
            // context has been set above.
            ApkPatchManager.getInstance().setSdkConfig(GlobalUtil.getInstance().getSdkConfig());
            ApkPatchManager.getInstance().setSdkFlag(GlobalUtil.getInstance().sdkFlag);
            ApkPatchManager.getInstance().setLogConfig(true, TMLog.isWriteLogToFile);
            
            // The downloader service is started last, after the singletons that hold the context
            // are set up.
            com.tencent.tmdownloader.internal.manager.DownloaderManager.getInstance().initService(); 
          
        }

        TMLog.i(TAG, "exit");
    }

    /**
     * 合成新包
     * @param pkgName 原包名
     * @param srcApkPath 补丁文件路径
     * @param gennerateNewApkPath 待合成的新包路径
     * @return 结果错误码
     */
    public int patchNewApk(String pkgName, String srcApkPath, String gennerateNewApkPath) {
        TMLog.i(TAG, "enter");

        TMLog.i(TAG, "packageName:" + pkgName + "; patchPath:" + srcApkPath + "; newGenApkPath:"
                + gennerateNewApkPath);

        // 进行增量合成
        int errcode = ApkPatchGenerator.patchInstalledApk(pkgName, srcApkPath, gennerateNewApkPath);
        TMLog.i(TAG, "patchNewApk resultCode:" + errcode);

        TMLog.i(TAG, "exit");
        // The code from patchInstalledApk is returned unchanged, so ApkPatchGenerator defines what
        // it means.
        return errcode;
    }
    
    /**
     * 合成新包
     */
    public int patchNewApkByPath(String oldFilePath, String patchPath, String newtmGenApkPath) {
        TMLog.i(TAG, "enter");

        // -1 is only a starting value, because genNewApk always overwrites it.
        int resultCode = -1;
        TMLog.i(TAG, "oldPath:" + oldFilePath + "; patchPath:" + patchPath + "; newGenApkPath:"
                + newtmGenApkPath);

        // Fetched before patching but used only on success; this needs init to have stored the
        // context.
        PackageManager packageManager = ProtocolManager.getInstance().getContext().getPackageManager();

        // 进行增量合成
        ApkPatchGenerator reger = new ApkPatchGenerator();
        resultCode = reger.genNewApk(oldFilePath, patchPath, newtmGenApkPath);
        // 0 means the new file was written, and it is then checked by parsing it as an APK
        // archive.
        if (resultCode == 0) {
            TMLog.i(TAG, "genNewApk succeed");

            // 判断是否可以安装该APK
            PackageInfo pInfo = packageManager.getPackageArchiveInfo(newtmGenApkPath, PackageManager.GET_ACTIVITIES);
            // If Android cannot parse the file as a package, the method returns -11 even though
            // generation reported success.
            if (pInfo == null) {
                TMLog.i(TAG, "exit");
                return -11;
            }
        } else {
            TMLog.i(TAG, "genNewApk failed errcode: " + resultCode);
        }

        TMLog.i(TAG, "patchNewApkByPath resultCode: " + resultCode);
        TMLog.i(TAG, "exit");
        return resultCode;
    }
    
    /**
     * 
     * 加入老包进行合成新包
     */
    public int patchNewApkByTMAPath(String oldPath, String patchPath, String newtmGenApkPath,
            ApkUpdateDetail detail) {
        int resultCode = 0;
        
        // Wraps the local patch path in a download task that the patch task is given as its patch
        // source.
        final PatchDownloadTask downloadTask = new PatchDownloadTask(patchPath);
        TMLog.i(TAG, "<patchNewApkByTMAPath> start build new apk: ApkPatchManager.getInstance().startTask(patchTask)");
        // detail must not be null, because its url and patchAlgorithm are read here. The task runs
        // inside ApkPatchManager, so its outcome reaches the ApkPatchListener set through
        // setApkPatchListener, not the return value.
        ApkPatchTask patchTask = new ApkPatchTask(detail.url, oldPath, downloadTask, newtmGenApkPath,
                detail.patchAlgorithm, null);
        // 启动拆包任务
        ApkPatchManager.getInstance().startTask(patchTask);
     // 下载文件大小
        long savedFileSize = 0;
        File patchFile = new File(patchPath);
        // A missing file leaves the size at 0, so progress is reported as (0, 0), while a
        // 2048-byte patch reports (2048, 2048).
        if (patchFile.exists()) {
            TMLog.i(TAG, "patchFile.length = " + patchFile.length());
            savedFileSize = patchFile.length();
        }
        // 以补丁文件大小更新进度
        downloadTask.updateProgress(savedFileSize, savedFileSize );
        
        // Always 0, which only means the task was started.
        return resultCode;
    }
    
    
    public int patchNewApkTMA(String pkgName, String patchPath, String newtmGenApkPath,
            ApkUpdateDetail detail) {
        // Requires init; the installed copy of pkgName supplies the old APK.
        PackageManager packageManager = ProtocolManager.getInstance().getContext().getPackageManager();
        // 从PackageManager中获取打包文件路径
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed throws NameNotFoundException, which is reported as
            // -1.
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            TMLog.e(TAG, "exception: ", e);
            return -1;
        }

        if (packageInfo == null) {
            TMLog.i(TAG, "exit");
            return -1;
        }
        // sourceDir is the path of the installed APK file and is used as the old side of the
        // patch.
        String oldPath = packageInfo.applicationInfo.sourceDir;
          
        return patchNewApkByTMAPath(oldPath, patchPath, newtmGenApkPath,detail);
    }
    /**
     * 移除查询更新监听器
     * 
     * @param listener
     */
    public void removeListener(ApkUpdateListener listener) {
        TMLog.i(TAG, "enter");

        // A null listener is logged and ignored.
        if (listener == null) {
            TMLog.i(TAG, "listener == null");
        } else {
            ApkUpdateMessageHandler.getInstance().removeListener(listener);
        }

        TMLog.i(TAG, "exit");
    }
  
    /**
     * 设置拆包状态监听器
     * 
     */
    public void setApkPatchListener(ApkPatchListener listener) {
        mApkPatchListener = listener;
        // A null listener is stored here but not passed on, so ApkPatchManager keeps whatever
        // listener it had before.
        if (mApkPatchListener != null) {
            ApkPatchManager.getInstance().setListener(mApkPatchListener);
           
        }
    }
 
}
