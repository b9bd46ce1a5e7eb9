/*
 * The contract the immersiveIcon module implements. ImmersiveIconApi forwards its calls to it,
 * while setFeatureEnabled is reached through ImmersiveIconUtil, which uses the same bound
 * instance.
 */
package com.tencent.ysdk.module.immersiveicon;

import java.util.HashMap;

public interface ImmersiveIconInterface {

    /**
     * 获取ICON版本号
     */
    public String getIconVersion();

    /**
     * 执行功能
     */
    public void performFeature(String feature);

    /**
     * 执行功能
     */
    public void performFeature(String feature, HashMap taskBridge);

    /**
     * 注册OnStateChangeListener，当大厅状态变化的时候进行回调
     */
    public void setOnStateChangeListener(OnStateChangeListener listener);
    
    /**
     * 设置ICON功能开关
     * 
     * @param feature 功能标识
     * @param switchFlag 开关标志，true:开，false:关
     */
    public void setFeatureEnabled(String feature,boolean switchFlag);
}
