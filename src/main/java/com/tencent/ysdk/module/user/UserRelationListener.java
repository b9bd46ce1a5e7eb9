/*
 * Receives each user-info answer, whether it succeeded or failed.
 */
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
