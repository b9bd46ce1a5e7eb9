/*
 * Result holder with a success or fail code, a flag, a message and an error code. It starts as a
 * failure, with flag and errorCode set to -1, and can be built from another result or from
 * explicit values.
 */
package com.tencent.ysdk.framework.common;

public class BaseRet {

    public static final int RET_SUCC = 0;
    public static final int RET_FAIL = 1;

    public int ret = RET_FAIL;
    public int flag = -1;
    public String msg = "";

    public int errorCode = -1;

    public BaseRet() {
    }

    public BaseRet(BaseRet ret) {
        if (ret != null) {
            this.ret = ret.ret;
            this.flag = ret.flag;
            this.msg = ret.msg;
            this.errorCode = ret.errorCode;
        }
    }

    public BaseRet(int ret, int flag, String msg) {
        this.ret = ret;
        this.flag = flag;
        this.msg = msg;
    }

    /**
     * Copies only ret, flag and msg, so errorCode keeps its current value, unlike the copy
     * constructor; a null source changes nothing.
     */
    public void copy(BaseRet ret) {
        if (ret != null) {
            this.ret = ret.ret;
            this.flag = ret.flag;
            this.msg = ret.msg;
        }
    }

    @Override
    public String toString() {
        return "ret : " + ret + "\n" + "flag : " + flag + "\n" + "msg : " + msg + "\n";
    }
}
