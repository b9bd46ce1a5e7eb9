/*
 * Carries a user-info answer for one platform id, with the persons found.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/** The answer to a user-info query. */
public class UserRelationRet extends BaseRet {
    public int platform;
    public int info_type;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    public UserRelationRet() {
    }

    /**
     * ret, flag and msg go to BaseRet; persons starts empty.
     */
    public UserRelationRet(int platform, int ret, int flag, String msg) {
        super(ret, flag, msg);
        this.platform = platform;
    }
}
