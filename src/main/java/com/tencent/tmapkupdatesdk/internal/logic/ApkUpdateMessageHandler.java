package com.tencent.tmapkupdatesdk.internal.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmapkupdatesdk.ApkUpdateListener;
import com.tencent.tmapkupdatesdk.internal.logic.protocol.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the update checks that ApkUpdateManager posts and tells the listeners, on the main thread,
 * of their answers.
 */
public class ApkUpdateMessageHandler extends Handler {

    /** A list of ApkUpdateParam to check. */
    public static final int MSG_CHECK_UPDATE = 5;
    /** An ArrayList of ApkUpdateDetail received. */
    public static final int MSG_UPDATE_LIST = 6;
    /** A String telling why a check failed. */
    public static final int MSG_UPDATE_RESULT = 7;

    private static ApkUpdateMessageHandler instance;

    private final List<ApkUpdateListener> listeners = new ArrayList<ApkUpdateListener>();

    private ApkUpdateMessageHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized ApkUpdateMessageHandler getInstance() {
        if (instance == null) {
            instance = new ApkUpdateMessageHandler();
        }
        return instance;
    }

    public synchronized void addListener(ApkUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ApkUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        List<ApkUpdateListener> targets;
        synchronized (this) {
            targets = new ArrayList<ApkUpdateListener>(listeners);
        }
        switch (msg.what) {
            case MSG_CHECK_UPDATE:
                ProtocolManager.getInstance().checkUpdate((List) msg.obj);
                break;
            case MSG_UPDATE_LIST:
                for (ApkUpdateListener listener : targets) {
                    listener.onUpdateListReceived((ArrayList) msg.obj);
                }
                break;
            case MSG_UPDATE_RESULT:
                for (ApkUpdateListener listener : targets) {
                    listener.onUpdateResult((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
