package com.tencent.ysdk.module.AntiAddiction.model;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * 防沉迷信息
 *
 * EN：Anti addict ret.
 */
public class AntiAddictRet extends BaseRet
{
    /**
     * Integer codes for type. TYPE_UNDEFINED is 0, the same value as an int that was never
     * assigned.
     */
    public static final int TYPE_UNDEFINED = 0;// 未知类型

    public static final int TYPE_TIPS = 1;// 友情提示

    public static final int TYPE_LOGOUT = 2;// 登出

    public static final int TYPE_OPEN_URL = 3;// 打开链接

    /**
     * 防沉迷工作日禁止游戏
     *
     * EN：Anti addict work No play.
     */
    public static final String RULE_WORK_NO_PLAY = "xg_work_noplay";

    /**
     * 防沉迷工作日友情提示
     *
     * EN：Anti addict work tip.
     */

    public static final String RULE_WORK_TIP = "xg_work_tip";

    /**
     * 防沉迷节假日禁止游戏
     *
     * EN：Anti addict holiday No play.
     */
    public static final String RULE_HOLIDAY_NO_PLAY = "xg_holiday_noplay";

    /**
     * 防沉迷节假日友情提示
     *
     * EN：Anti addict holiday tip.
     */
    public static final String RULE_HOLIDAY_TIP = "xg_holiday_tip";


    /**
     * 防沉迷夜间禁止游戏
     *
     * EN：No play at night.
     */
    public static final String RULE_NIGHT_NO_PLAY = "xg_alltime_noplaytime";

    /**
     * 防沉迷游客
     *
     * EN：Anti addict guest.
     */
    public static final String RULE_GUEST = "xg_guset";

    /**
     * 防沉迷未实名注册
     *
     * EN：Anti addict not register real name.
     */
    public static final String RULE_REGISTER_REAL_NAME = "xg_smrz";

    /**
     * 类型
     *
     * EN: The type of anti addict.
     */
    public int type;

    /**
     * 标题
     *
     * EN: The title of anti addict.
     */
    public String title;

    /**
     * 内容
     *
     * EN: The content of anti addict.
     */
    public String content;

    /**
     * url
     *
     * EN: The url of anti addict.
     */
    public String url;

    /**
     * 是否模态
     *
     * EN: Whether the tip is modal.
     */
    public int modal;

    /**
     * 规则
     *
     * EN: The rule of anti addict.
     */
    public String ruleFamily;

    /**
     * 追踪id
     *
     * EN: The traceId of anti addict.
     */
    private String traceId;

    /**
     * 追踪规则
     *
     * EN: The traceRuleName of anti addict.
     */
    private String traceRuleName;

    /**
     * Builds a result from one instruction's fields. ret is always 0 for results built this way.
     */
    public AntiAddictRet(int type, String title, String content, String url, int modal, String ruleFamily, String traceId, String traceRuleName)
    {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.modal = modal;
        this.ruleFamily = ruleFamily;
        this.traceId = traceId;
        this.traceRuleName = traceRuleName;
        ret = 0;
    }

    /**
     * traceId and traceRuleName are private with no setters, so they are fixed once construction
     * ends.
     */
    public String getTraceId()
    {
        return traceId;
    }

    public String getTraceRuleName()
    {
        return traceRuleName;
    }
}
