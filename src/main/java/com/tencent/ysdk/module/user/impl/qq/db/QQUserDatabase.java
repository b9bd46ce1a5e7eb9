package com.tencent.ysdk.module.user.impl.qq.db;

/** The lock that the SDK's databases share while they write. */
public class QQUserDatabase {
}
