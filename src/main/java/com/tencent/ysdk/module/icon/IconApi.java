/*
 * Singleton front for the optional icon module. The first getInstance looks up the module
 * registered as icon in ModuleManager and keeps it only if it implements IconInterface. Every
 * later call forwards to that interface, and does nothing, or returns an empty version string,
 * when the interface is absent.
 */
package com.tencent.ysdk.module.icon;

import android.app.Activity;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

@YSDKSupportVersion("1.2.4")
public class IconApi {

	public static final int ALERT_SCENE_INIT = 1;
	public static final int ALERT_SCENE_EXIST = 2;

	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile IconApi instance;
	protected IconInterface iconInterface = null;

	private IconApi() {
		// empty PRIVATE
	}

	public static IconApi getInstance() {
		if (instance == null) {
			synchronized (IconApi.class) {
				if (instance == null) {
					IconApi api = new IconApi();
					ModuleManager mgr = ModuleManager.getInstance();
					if (mgr != null) {
						BaseModule iconModule = mgr.getModule("icon");
						// A missing or wrongly typed module leaves iconInterface null, and the
						// instance is cached anyway, so the lookup is never retried.
						if (iconModule != null && iconModule instanceof IconInterface) {
							api.iconInterface = (IconInterface) iconModule;
							Logger.info("YSDK_DOCTOR", "IconApi");
						} else {
							Logger.info("YSDK_DOCTOR", "IconApi module is bad");
						}
					}
					instance = api;
				}
			}
		}
		return instance;
	}

	public String getIconVersion() {
		if (iconInterface != null) {
			return iconInterface.getVersion();
		} else {
			return "";
		}
	}

	public void hideIcon() {
		if (iconInterface != null) {
			// hide and load swallow the module's exceptions, while the lifecycle and popup calls
			// let them propagate.
			try {
				iconInterface.hide();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void loadIcon() {
		if (iconInterface != null) {
			try {
				iconInterface.load();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onDestroy(Activity activity) {
		if (iconInterface != null) {
			iconInterface.destroy();
		}
	}

	public void onPause(Activity activity) {
		if (iconInterface != null) {
			iconInterface.pause();
		}
	}

	public void onResume(Activity activity) {
		if (iconInterface != null) {
			iconInterface.resume();
		}
	}

	public void showPopView(int scene) {
		if (iconInterface != null) {
			iconInterface.showPopView(scene);
		}
	}
}
