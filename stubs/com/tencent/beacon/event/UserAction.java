package com.tencent.beacon.event;

import android.content.Context;
import android.provider.Settings;

import com.tencent.beacon.upload.TunnelInfo;
import com.tencent.ysdk.libware.crypto.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event reporter (outside code, not to be had here). It records each event it
 * takes, with its parameters, so that a run can show it, and takes every event once it is
 * initialized; events to a tunnel that was never registered are refused.
 */
public class UserAction {
    /** One recorded event: the tunnel's app key ("" for the main channel), its name and values. */
    public static class Event {
        public final String appKey;
        public final String name;
        public final boolean success;
        public final Map<String, String> params;

        Event(String appKey, String name, boolean success, Map<?, ?> params) {
            this.appKey = appKey;
            this.name = name;
            this.success = success;
            Map<String, String> copy = new HashMap<String, String>();
            if (params != null) {
                for (Map.Entry<?, ?> e : params.entrySet()) {
                    copy.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            this.params = copy;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final List<String> tunnels = new ArrayList<String>();
    private static String qimei = "";
    private static String appKey = "";
    private static String channelId = "";
    private static String userId = "";
    private static boolean logAble;

    public static void initUserAction(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        qimei = Md5Util.getStringMd5(context.getPackageName() + ":" + androidId);
    }

    /**
     * The detail flag is ignored here, while the real reporter uses it for detailed logging.
     */
    public static void setLogAble(boolean log, boolean detail) {
        logAble = log;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setChannelID(String channel) {
        channelId = channel;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static String getQIMEI() {
        return qimei;
    }

    public static void registerTunnel(TunnelInfo tunnel) {
        tunnels.add(tunnel.appKey);
    }

    /**
     * Elapse, size and realTime are ignored and nothing leaves the process; the real reporter
     * would upload the event, but here it only lands in events.
     */
    public static boolean onUserAction(String name, boolean success, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        if (qimei.isEmpty()) {
            return false;
        }
        record(new Event("", name, success, params));
        return true;
    }

    /**
     * As with onUserAction, the timing, size and sending flags are ignored, and the event is only
     * kept in events.
     */
    public static boolean onUserActionToTunnel(String tunnelKey, String name, boolean success, long elapse,
                                               long size, Map<String, String> params, boolean realTime,
                                               boolean immediate) {
        if (!tunnels.contains(tunnelKey)) {
            return false;
        }
        record(new Event(tunnelKey, name, success, params));
        return true;
    }

    private static void record(Event event) {
        events.add(event);
        if (logAble) {
            System.out.println("beacon event " + event.name + " user=" + userId + " channel=" + channelId
                    + " app=" + appKey + " " + event.params);
        }
    }
}
