/*
 * Builds and sends statistics events. Each public report method gathers its event fields, some
 * taking the caller's platform and open_id from the current login record, and passes them to
 * sendReport. sendReport merges sandbox markers and caller parameters into one map, lets
 * StatDeviceInfo add device, app, login, sequence and location fields, and hands the map to
 * StatApi. A failure while building the map is sent separately as YSDK_Report_Error. A rejected
 * send is reported as YSDK_Report_Fail directly through UserAction, to both the default channel
 * and the tunnel.
 */
package com.tencent.ysdk.module.stat;

import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.stat.StatTypes.StatAction;
import com.tencent.ysdk.module.stat.StatTypes.StatPage;
import com.tencent.ysdk.module.stat.impl.StatModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {
    private static long lastReportTime = 0;

    /**
     * Plain variant with no event-type fields. eventParams stays null, so sendReport starts from a
     * new map.
     */
    public static void reportEvent(String eventName, int retCode, String retMsg,
                                   int retFlag, String retFlagMsg, Map commonParams,
                                   long accumDuration, boolean immediate) {
        sendReport(eventName, retCode, retMsg, retFlag, retFlagMsg, null, commonParams, accumDuration, immediate);
    }

    public static void reportTypedEvent(String eventName, int retCode, String retMsg,
                                        int retFlag, String retFlagMsg, Map commonParams,
                                        long accumDuration, boolean immediate,
                                        StatAction eventAction, String eventTarget) {
        HashMap<String, String> eventParams = new HashMap<>();

        // Without an action the map stays empty but not null, so sendReport fills this map instead
        // of creating one.
        if (eventAction != null) {
            eventParams.put("event_type", eventAction.getValue());
            eventParams.put("event_target", eventTarget);
        }

        sendReport(eventName, retCode, retMsg, retFlag, retFlagMsg, eventParams, commonParams, accumDuration, immediate);
    }

    private static void sendReport(String eventName, int retCode, String retMsg,
                                   int retFlag, String retFlagMsg, Map eventParams,
                                   Map commonParams, long accumDuration, boolean immediate) {
        boolean success = retCode == 0;
        // accumDuration is a start timestamp, not a length. A start 1500 ms ago gives a duration
        // of 1500, and 0 or a negative value reports -1.
        long duration = accumDuration > 0 ? (System.currentTimeMillis() - accumDuration) : -1;
        // A caller-supplied eventParams map is written to directly, so every field added below
        // lands in that map.
        Map reportParams = eventParams == null ? new HashMap() : eventParams;
        if (SandboxConfig.isEnabled()) {
            String qimei = StatApi.getQImei();
            reportParams.put("qimei", qimei);
            reportParams.put("runEnv", "sandbox");
        }
        // Common parameters are merged after the sandbox fields, so a caller key such as runEnv
        // overrides them.
        if (commonParams != null) {
            reportParams.putAll(commonParams);
        }
        // If any builder throws, the later builders are skipped. The partly built map is still
        // sent below, after reportError has added failedEventName, failedEventMessage and its own
        // report fields to it.
        try {
            StatDeviceInfo.buildBizParams(reportParams);
            StatDeviceInfo.buildFailParams(retCode, retMsg, retFlag, retFlagMsg, reportParams);
            StatDeviceInfo.buildLoginParams(reportParams, retFlagMsg, retFlag);
            StatDeviceInfo.buildDefaultParams(reportParams);
            StatDeviceInfo.buildAppParams(reportParams);
            StatDeviceInfo.buildSequenceParams(reportParams);
            StatDeviceInfo.buildEventParams(reportParams, eventName, accumDuration, retCode, retMsg, retFlag, commonParams);
            StatDeviceInfo.buildLocationParams(reportParams);
        } catch (Throwable e) {
            reportParams.put("failedEventName", eventName);
            reportError(reportParams, e);
        }
        // success comes only from retCode == 0. The returned flag covers the send, not the outcome
        // of the event.
        if (!StatApi.getInstance().reportEvent(eventName, success, duration, -1, reportParams, commonParams, immediate)) {
            HashMap<String, String> errorParams = new HashMap<String, String>();
            errorParams.put("failedEventName", eventName);
            // The fallback calls UserAction directly instead of going through StatApi, and sends
            // in real time. The tunnel copy drops the YSDK_ prefix, giving Report_Fail.
            UserAction.onUserAction("YSDK_Report_Fail", false, -1, -1, errorParams, true);
            UserAction.onUserActionToTunnel(StatModule.TUNNEL_APPKEY, "YSDK_Report_Fail".replace("YSDK_", ""), false, -1, -1, errorParams, true, false);
        }
    }

    public static void reportLoginEvent(String eventName, int retCode, String retMsg,
                                        Map commonParams, long accumDuration, boolean immediate) {
        // The record is used without a null check, so a login record must exist. Its platform
        // becomes retFlag and its open_id becomes retFlagMsg.
        UserLoginRet loginRec = UserApi.getInstance().getLoginRecord();
        sendReport(eventName, retCode, retMsg, loginRec.platform, loginRec.open_id, null, commonParams, accumDuration, immediate);
    }

    public static void reportLoginTypedEvent(String eventName, int retCode, String retMsg,
                                             Map commonParams, long accumDuration, boolean immediate,
                                             StatAction eventAction, String eventTarget) {
        UserLoginRet loginRec = UserApi.getInstance().getLoginRecord();
        HashMap<String, String> eventParams = new HashMap<>();

        if (eventAction != null) {
            eventParams.put("event_type", eventAction.getValue());
            eventParams.put("event_target", eventTarget);
        }

        sendReport(eventName, retCode, retMsg, loginRec.platform, loginRec.open_id, eventParams, commonParams, accumDuration, immediate);
    }

    public static void reportPageEvent(String eventName, int retCode, String retMsg,
                                       Map commonParams, long accumDuration, boolean immediate,
                                       StatPage pageType, String pageName, String visitId,
                                       StatAction eventAction, String eventTarget) {
        UserLoginRet loginRec = UserApi.getInstance().getLoginRecord();

        // Page fields are always set, and pageType must not be null because getValue is called on
        // it. Action fields are added only when an action is given.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("page_id", pageName);
        eventParams.put("page_type", pageType.getValue());
        eventParams.put("pv_id", visitId);
        // 动作类参数
        if (eventAction != null) {
            eventParams.put("event_type", eventAction.getValue());
            eventParams.put("event_target", eventTarget);
        }
        sendReport(eventName, retCode, retMsg, loginRec.platform, loginRec.open_id, eventParams, commonParams, accumDuration, immediate);
    }

    /**
     * Sends YSDK_Report_Error in real time with success false and no duration. A null params gets
     * a new map; otherwise the given map is extended in place.
     */
    public static void reportError(Map params, Throwable t) {
        Map reportParams = params == null ? new HashMap() : params;
        String stackTrace = Log.getStackTraceString(t);
        reportParams.put("failedEventMessage", stackTrace);
        StatDeviceInfo.buildReportParams(reportParams);

        StatApi.getInstance().reportEvent("YSDK_Report_Error", false, -1, -1, reportParams, null, true);
    }


}
