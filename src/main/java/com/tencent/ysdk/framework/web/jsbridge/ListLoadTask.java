/*
 * Captures a picture list and a start index so that PicViewer can show them later. The viewer is
 * bound to whatever activity YsdkManager holds when run is called, not when the task is built.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import java.util.ArrayList;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.browser.pic.viewer.PicViewer;

class ListLoadTask implements Runnable{
    final YYBJsBridgeProxy proxy;
    final ArrayList list;
    final int index;
    ListLoadTask(YYBJsBridgeProxy proxy, ArrayList list, int index){
        this.proxy = proxy;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run(){
        PicViewer.with(YsdkManager.getInstance().getActivity()).show(list, index);
    }
}
