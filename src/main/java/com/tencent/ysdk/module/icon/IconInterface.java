/*
 * Operations the icon module provides; IconApi and IconVisibilityHelper forward their calls to it.
 */
package com.tencent.ysdk.module.icon;

public interface IconInterface {

	void load();
	void showPopView(int scene);
	void setVisible(String param, boolean visible);
	void hide();
	void resume();
	void pause();
	void destroy();
	String getVersion();
	
}
