package com.tencent.ysdk.module.stat;

import java.util.Map;

/**
 * Reporting contract implemented by StatModule; each report method returns whether the underlying
 * Beacon call accepted the event.
 */
public interface EventReporter {

    String getDeviceId();

    /**
     * 上报用户行为事件
     *
     * @param eventName    自定义事件id
     * @param defaultParam 自定义参数
     * @param realTimeStat 上传上报接口策略 true：立即接口上传 false:非立即接口上传
     * @return true:上报成功，false：上报失败
     */
    boolean reportEvent(String eventName, Map defaultParam, boolean realTimeStat);

    /**
     * 上报用户行为事件的完整事件内容
     *
     * @param eventName    自定义事件id
     * @param success      事件是否成功
     * @param costTime     耗时
     * @param averageTime  事件平均耗时
     * @param map          自定义参数
     * @param eventParams  事件参数
     * @param realTimeStat 上传上报接口策略 true：立即接口上传 false:非立即接口上传
     * @return true:上报成功，false：上报失败
     */
    boolean reportEventFull(String eventName, boolean success, long costTime,
                            long averageTime, Map map, Map eventParams, boolean realTimeStat);

}
