package com.tencent.ysdk.module.bugly;

/**
 * 设置BuglyListener,在需要获得crash发生时游戏数据的时候使用
 */
public interface BuglyListenerHolder {

	/**
	 * 设置BuglyListener
	 * @param listener 游戏实现BuglyListener之后通过此接口设置到这里来
	 */
	public void setBuglyListener(BuglyListener listener);
}
