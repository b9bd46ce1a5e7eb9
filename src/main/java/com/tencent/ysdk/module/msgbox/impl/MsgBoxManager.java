/*
 * Drives per-user message fetching and display. After a successful login of type 0 or 1 for a new
 * open id, the login listener posts a delayed fetch on looper 1. requestMessages loads the user's
 * stored messages, drops expired ones, and sends the ids with no remaining shows along with the
 * login request. MsgBoxResponseCallback stores the server messages and posts a command.
 * flushShowCounts then runs on looper 0, decrements each message's remaining shows, hands it to
 * the sink and saves the merged map. storedMessages and serverMessages are shared between the two
 * handlers through the listener.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxRequest;
import com.tencent.ysdk.module.pay.DataSourceAfterPay;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MsgBoxManager {
    private final int MSG_CHECK_LOGIN = 1;
    private final int MSG_SYNC_COUNTS = 2;
    private final int MSG_SHOW_NEXT = 3;

    /**
     * Package-visible so MsgBoxResponseCallback can post the show-counts command, code 2, onto
     * looper 0.
     */
    Handler commandHandler = null;
    private Handler loginHandler = null;
    public MsgBoxSink sink;
    private MsgBoxLoginListener loginListener;
    /**
     * Holds one pending message that command 3 shows through the sink and then clears.
     */
    private MsgBoxKeys delayedShow;
    private DataSourceAfterPay afterPaySource;

    class MsgBoxKeys {
        private final String bgPicUrlKey = "bg_pic_url";
        private final String endTimeKey = "end_time";
        private final String h5UrlKey = "h5_url";
        private final String messageIdKey = "message_id";
        private final String messageTypeKey = "message_type";
        private final String pushButtonTextKey = "push_button_text";
        private final String pushButtonUrlKey = "push_button_url";
        private final String showDelaySecKey = "show_delay_sec";
        private final String showFrequencyKey = "show_frequency";
        private final String showTypeKey = "show_type";
        private final String textKey = "text";
        private final String titleKey = "title";
        private final String businessIdKey = "bussiness_id";

        private MsgBoxMessage pendingMessage;

        MsgBoxKeys() {
        }

        /**
         * Clearing after the call means each assigned pending message is shown once; a null
         * pending value makes this a no-op.
         */
        public void showPendingMessage() {
            if (pendingMessage != null) {
                sink.showMessage(pendingMessage);
                pendingMessage = null;
            }
        }
    }

    class MsgBoxLoginListener implements UserInnerLoginListener {
        /**
         * Open id of the last login that triggered a fetch; null until the first one.
         */
        private String lastOpenId = null;
        /**
         * Filled by MsgBoxResponseCallback from the response and read by flushShowCounts; keys are
         * message ids.
         */
        HashMap serverMessages;
        /**
         * Messages loaded from MsgBoxStorage for the current open id, keyed by message id.
         * requestMessages replaces this map, and flushShowCounts merges into it and saves it.
         */
        private HashMap storedMessages;
        final MsgBoxManager manager;

        public MsgBoxLoginListener() {
            this.manager = MsgBoxManager.this;
            // Registering in the constructor means logins are observed from the moment the manager
            // exists.
            UserApi.setUserInnerLoginListener(this);
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret != null) {
                // ret 0 with flag 0 counts as a successful login; any other pair is only logged.
                if (ret.ret == 0 && ret.flag == 0) {
                    // only login types 0 and 1 fetch messages
                    if (ret.getLoginType() != 0 && 1 != ret.getLoginType()) {
                        return;
                    }
                    // Repeated logins with the same open id don't fetch again. For example, logins
                    // A, A, B trigger two fetches, each 3000 ms after its login.
                    if (lastOpenId == null || !ret.open_id.equals(lastOpenId)) {
                        // Code 1 goes to LoginHandler, which calls requestMessages on looper 1.
                        loginHandler.sendEmptyMessageDelayed(1, 3000);
                        lastOpenId = ret.open_id;
                    }
                } else {
                    Logger.error(MsgBoxModule.TAG, "MsgBox login Fail");
                }
            }
        }

        public void requestMessages() {
            UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
            // The storage key is the module tag followed by the open id, so each user keeps
            // separate show counts.
            storedMessages = (HashMap) MsgBoxStorage.load(MsgBoxModule.TAG + loginRecord.open_id);
            StringBuilder usedMsgs = new StringBuilder();
            if (storedMessages == null)
                storedMessages = new HashMap();

            // drop expired messages and collect ids of those shown often enough
            Iterator it = storedMessages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry mapItem = (Map.Entry) it.next();
                MsgBoxMessage messageItem = (MsgBoxMessage) mapItem.getValue();
                // endTime is compared in seconds; a message whose end time equals the current
                // second counts as expired and is removed.
                if (messageItem.getEndTime() > System.currentTimeMillis() / 1000) {
                    // Zero or negative remaining shows mark the message as used, but its entry
                    // stays in storage.
                    if (messageItem.getRemainingShows() <= 0) {
                        usedMsgs.append(messageItem.getMessageId());
                        usedMsgs.append("_");
                    }
                } else {
                    it.remove();
                }
            }

            // Strips the trailing separator: ids m1 and m2 build "m1_m2_", which becomes "m1_m2".
            if (usedMsgs.toString().endsWith("_")) {
                usedMsgs.deleteCharAt(usedMsgs.lastIndexOf("_"));
            }

            String accessToken;
            // The guest platform authenticates with the pay token instead of the access token.
            if (ePlatform.PLATFORM_ID_GUEST == loginRecord.platform) {
                accessToken = loginRecord.getPayToken();
            } else {
                accessToken = loginRecord.getAccessToken();
            }

            // The response arrives at MsgBoxResponseCallback, which fills serverMessages and posts
            // command 2.
            MsgBoxRequest messageRequest = new MsgBoxRequest(
                    MsgBoxRequest.RequestType.login,
                    ePlatform.getEnum(loginRecord.platform),
                    loginRecord.open_id,
                    accessToken,
                    usedMsgs.toString(),
                    new MsgBoxResponseCallback(this)
            );
            RequestDispatcher.getInstance().send(messageRequest);
        }

        /**
         * Must run after requestMessages has set storedMessages and a response has set
         * serverMessages, since both are dereferenced here.
         */
        public void flushShowCounts() {
            for (Map.Entry<String, MsgBoxMessage> entry : ((Set<Map.Entry<String, MsgBoxMessage>>) serverMessages.entrySet())) {
                String messageId = entry.getKey();
                MsgBoxMessage serverMessage = entry.getValue();
                int remainingShows;
                // A locally stored count wins over the server's. For example, a stored 3 becomes
                // 2, while a new server message with 5 becomes 4.
                if (storedMessages.containsKey(messageId)) {
                    MsgBoxMessage localMessage = (MsgBoxMessage) storedMessages.get(messageId);
                    remainingShows = localMessage.getRemainingShows();
                } else {
                    remainingShows = serverMessage.getRemainingShows();
                }

                remainingShows--;
                serverMessage.setRemainingShows(remainingShows);
                // The server copy replaces the local entry but carries the decremented count
                // forward.
                storedMessages.put(messageId, serverMessage);
                // Every server message in the response goes to the sink, which schedules it by its
                // show delay.
                sink.showMessage(serverMessage);
            }

            // Same key form as the load in requestMessages, so the next fetch reads these counts.
            String reportActivityUserInfoKey = MsgBoxModule.TAG + UserApi.getInstance().getLoginRecord().open_id;

            MsgBoxStorage.save(reportActivityUserInfoKey, storedMessages);
        }
    }

    /**
     * Receives messages ready for display; MsgBoxModule passes a MsgBoxRelay here.
     */
    public interface MsgBoxSink {
        void showMessage(MsgBoxMessage message);
    }

    /**
     * Both handlers are created before the login listener registers, so a login notification can
     * post to loginHandler.
     */
    MsgBoxManager(MsgBoxSink sink) {
        this.sink = sink;
        // Looper 0 runs display commands and looper 1 runs the fetch; both come from YsdkManager.
        Looper commandLoop = YsdkManager.getInstance().getLooper(0);
        commandHandler = new CommandHandler(commandLoop);

        Looper loginLoop = YsdkManager.getInstance().getLooper(1);
        loginHandler = new LoginHandler(loginLoop);

        loginListener = new MsgBoxLoginListener();
        delayedShow = new MsgBoxKeys();
        afterPaySource = new DataSourceAfterPay(this);
    }

    private class CommandHandler extends Handler {
        public CommandHandler(Looper loginLooper) {
            super(loginLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 3 shows the pending message and code 2 applies show counts from a response;
                // code 1 and unknown codes are ignored.
                case 3:
                    delayedShow.showPendingMessage();
                    return;
                case 2:
                    loginListener.flushShowCounts();
                    return;
                case 1:
                    default:
                        return;
            }
        }
    }

    private class LoginHandler extends Handler {
        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 1 is handled; it starts the fetch for the currently logged-in user.
                case 1:
                    loginListener.requestMessages();
                    break;
            }
        }
    }
}
