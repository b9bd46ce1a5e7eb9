package com.tencent.tmapkupdatesdk;

import java.util.ArrayList;

/**
 * 
 * 接口回调
 * 
 */
public interface ApkUpdateListener {

    /**
     * 升级数据列表回调
     * 
     * @param updateList 升级数据列表
     */
    public void onUpdateListReceived(ArrayList updateList);

    /**
     * 处理结果回调
     * 
     * @param resultInfo 返回结果描述
     */
    public void onUpdateResult(String resultInfo);

}
