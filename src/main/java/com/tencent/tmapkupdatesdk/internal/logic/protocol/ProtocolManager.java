package com.tencent.tmapkupdatesdk.internal.logic.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tmapkupdatesdk.ApkUpdateParam;
import com.tencent.tmapkupdatesdk.internal.logic.ApkUpdateMessageHandler;
import com.tencent.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.tmassistantbase.network.ByteArrayRequest;
import com.tencent.tmassistantbase.util.TMLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the facts of the packages to check to the update server and hands its answer to
 * ApkUpdateMessageHandler.
 */
public class ProtocolManager {

    private static final String TAG = "TMSelfUpdate_ProtocolManager";

    private static ProtocolManager instance;

    private Context context;

    private final UpdateRequest request = new UpdateRequest();

    public static synchronized ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Cancels the request under way. */
    public void release() {
        request.cancel();
    }

    /** Sends each package's name, ids and, when it is installed, its version and apk size. */
    public void checkUpdate(List updateParamList) {
        try {
            JSONArray apps = new JSONArray();
            PackageManager packageManager = context.getPackageManager();
            for (Object item : updateParamList) {
                ApkUpdateParam param = (ApkUpdateParam) item;
                JSONObject app = new JSONObject().put("packageName", param.packageName)
                        .put("appId", param.appId).put("apkId", param.apkId);
                try {
                    PackageInfo info = packageManager.getPackageInfo(param.packageName, 0);
                    app.put("installed", true).put("versionCode", info.versionCode).put("versionName", info.versionName);
                    if (info.applicationInfo != null && info.applicationInfo.sourceDir != null) {
                        app.put("fileSize", new File(info.applicationInfo.sourceDir).length());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    app.put("installed", false).put("versionCode", 0);
                }
                apps.put(app);
            }
            byte[] payload = new JSONObject().put("apps", apps).toString().getBytes("UTF-8");
            request.send(payload);
        } catch (Exception e) {
            TMLog.e(TAG, "checkUpdate", e);
            notifyResult("request error: " + e.getMessage());
        }
    }

    private static void notifyResult(String reason) {
        ApkUpdateMessageHandler.getInstance().obtainMessage(ApkUpdateMessageHandler.MSG_UPDATE_RESULT, reason).sendToTarget();
    }

    private static class UpdateRequest extends ByteArrayRequest {

        void send(byte[] payload) {
            submit2(payload);
        }

        @Override
        protected void onResult(byte[] request, byte[] response, int httpRspCode) {
            if (response == null) {
                notifyResult("network error: " + httpRspCode);
                return;
            }
            try {
                JSONObject answer = new JSONObject(new String(response, "UTF-8"));
                if (answer.optInt("ret", -1) != 0) {
                    notifyResult("server error: " + answer.optInt("ret", -1) + " " + answer.optString("msg"));
                    return;
                }
                ArrayList<ApkUpdateDetail> details = new ArrayList<ApkUpdateDetail>();
                JSONArray updates = answer.optJSONArray("updates");
                for (int i = 0; updates != null && i < updates.length(); i++) {
                    details.add(ApkUpdateDetail.fromJson(updates.getJSONObject(i)));
                }
                ApkUpdateMessageHandler.getInstance().obtainMessage(ApkUpdateMessageHandler.MSG_UPDATE_LIST, details).sendToTarget();
            } catch (Exception e) {
                TMLog.e(TAG, "onResult", e);
                notifyResult("bad answer: " + e.getMessage());
            }
        }
    }
}
