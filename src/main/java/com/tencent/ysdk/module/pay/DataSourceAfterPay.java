/*
 * Links the message box to payments. The constructor registers this source with PayModule, which
 * calls requestMessages after a successful payment. The reply's messages then go one by one to the
 * manager's sink for display.
 */
package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxManager;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxMessage;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxRequest;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxResponse;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/** After a paid purchase, asks the server for the after-pay messages and hands them to the message box. */
public class DataSourceAfterPay {
    private final MsgBoxManager manager;

    public DataSourceAfterPay(MsgBoxManager manager) {
        this.manager = manager;
        // Without a pay module, this source is not registered.
        if (PayApi.getInstance().getPayInterfaceImp() != null) {
            PayApi.getInstance().getPayInterfaceImp().setAfterPaySource(this);
        }
    }

    public void requestMessages() {
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        // Guests send their pay token, and other platforms send their access token.
        String token = record.platform == ePlatform.PLATFORM_ID_GUEST ? record.getPayToken() : record.getAccessToken();
        RequestDispatcher.getInstance().send(new MsgBoxRequest(MsgBoxRequest.RequestType.pay, ePlatform.getEnum(record.platform),
                record.open_id, token, "", new ResponseCallback<MsgBoxResponse>() {
                    @Override
                    public void onResponse(MsgBoxResponse response) {
                        // A failed reply shows nothing. Messages follow the HashMap's values, in
                        // no set order.
                        if (response.ret == 0 && response.messages != null) {
                            for (Object message : response.messages.values()) {
                                manager.sink.showMessage((MsgBoxMessage) message);
                            }
                        }
                    }
                }));
    }
}
