/*
 * Plain profile holder; every field starts as an empty string and stays non-null until a caller
 * assigns null.
 */
package com.tencent.ysdk.module.user;

/** One user's profile. */
public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";
}
