package com.tencent.ysdk.module.user;

/** One token of a login: its type, value and expiry (seconds since the epoch). */
public class UserToken {
    public static final int TYPE_QQ_ACCESS = 1;
    public static final int TYPE_QQ_PAY = 2;
    public static final int TYPE_WX_ACCESS = 3;
    public static final int TYPE_WX_REFRESH = 5;
    public static final int TYPE_FREE_LOGIN = 6;

    public int type;
    public String value = "";
    public long expiration;

    public UserToken() {
    }

    /**
     * value is stored as given; tokenAlive calls value.length(), so pass a non-null string.
     */
    public UserToken(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
