/*
 * Passes a visibility change to the icon module, and does nothing when IconApi found no usable
 * module.
 */
package com.tencent.ysdk.module.icon;

/**
 * 将icon可见性变化转发给icon模块
 */
public class IconVisibilityHelper {

	public static void setVisible(String param, boolean visible) {
		if (IconApi.getInstance().iconInterface != null) {
			IconApi.getInstance().iconInterface.setVisible(param, visible);
		}
	}
}
