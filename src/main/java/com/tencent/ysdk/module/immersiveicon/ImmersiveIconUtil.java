package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconUtil {

    /**
     * 设置ICON功能开关
     * 
     * @param feature 功能标识
     * @param switchFlag 开关标志，true:开，false:关
     */
    public static void setFeatureEnabled(String feature,boolean switchFlag){
        // Goes through the shared singleton, so it reaches the module bound on first getInstance
        // call. Without a bound module it does nothing.
        if (ImmersiveIconApi.getInstance().immersiveIconInterface != null) {
            ImmersiveIconApi.getInstance().immersiveIconInterface.setFeatureEnabled(feature,switchFlag);
        }

    }
}
