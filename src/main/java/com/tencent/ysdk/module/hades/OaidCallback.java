/*
 * Receives the device SDK's OAID result and stores it in OaidStore only when the device supports
 * OAID and the value is non-empty.
 */
package com.tencent.ysdk.module.hades;

import android.text.TextUtils;

import com.tencent.safecloud.device.openlib.IVendorCallback;
import com.tencent.ysdk.libware.device.OaidStore;
import com.tencent.ysdk.libware.log.Logger;

final class OaidCallback implements
        IVendorCallback {
    @Override
    public void onResult(boolean supportOAID, String OAID) {
        Logger.info("SCFPSDK onSupportOAID:" + supportOAID + " :" + OAID);

        if (supportOAID && !TextUtils.isEmpty(OAID)) {
            OaidStore.oaid = OAID;
        }
    }
}
