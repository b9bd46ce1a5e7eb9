package com.ktplay.open;

/** Stand-in for KTPlay's user profile. */
public class KTUser {
    public String userId;
    public String headerUrl = "";
    public String nickname;
    public int gender;
    public String city = "";
    public String score = "0";
    public String birthday = "";
    public long rank;
    public String scoreTag = "";
    public long originScore;
    public String snsUserId = "";
    public String loginType = "game_user";
    public String gameUserId;
    public boolean needPresentNickname = true;
    public int vipLevel;
}
