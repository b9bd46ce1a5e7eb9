/*
 * Builds one '&'-separated string that describes the device and the host app. init reads device
 * values from android.os.Build and the screen size from the Context, stores the codes and ids the
 * caller passes in, and marks the object initialized. getInfo then joins the fields in a fixed
 * order. Every stored text field passes through sanitize, which strips the separator characters so
 * that each value stays inside its slot. collectInfo is init followed by getInfo.
 */
package com.tencent.yybsdk.apkpatch.f.device;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

/**
 * 收集设备与宿主信息，拼成以'&'分隔的字符串。
 */
public final class DeviceInfo2 {
	/**
	 * getInfo returns this unchanged when it is non-null, and setNetworkType resets it to null
	 * when the network type changes.
	 */
	private String cachedInfo = null;
	private boolean initialized;//true代表已经成功初始化过
	
	final String appKey = "";
	private String userId = "";
	private String pkgVersion = "000";
	private String buildCode = "0000";
	private String subId = "";
	private final String deviceId = "";
	
	/**
	 * buildCodeKey returns this in place of the composed id6 when pkgVersion is empty.
	 */
	private final String reserved = "000000";//id6的默认值
	private String osVersion = "";
	private int sdkInt = 0;
	private int networkType = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private final int tagVersion = 14;
	
	private String brand = "";
	private String model = "";
	private String manufacturer = "";
	private String product = "";
	private String extra = "";//扩展字段
	private final String reserved1 = "";//字段预留
	private final String reserved2 = "";//字段预留
	
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//核心：
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	private void setNetworkType(int value){
		// Only a real change clears the cached string, so passing the same value again keeps it.
		if(value != networkType){
			networkType = value;
			cachedInfo = null;//清理缓存
		}
	}
	
	private void setUserId(String usrid){
		userId = sanitize(usrid);
	}
	
	private boolean readScreenSize(Context context){
		if(null == context)
			return false;
		
			try{
				int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
				int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
				
				// 按照横竖屏区分宽高，方向未知时宽高都取较短的一边
				int oritation = context.getResources().getConfiguration().orientation;
				if (oritation == Configuration.ORIENTATION_PORTRAIT) {
					setScreenWidth(widthPixels);
					setScreenHeight(heightPixels);
					
					return true;
				} else if (oritation == Configuration.ORIENTATION_LANDSCAPE) {
					// Landscape swaps the metrics, so 1920x1080 is stored as width 1080 and height
					// 1920, the same as in portrait.
					setScreenWidth(heightPixels);
					setScreenHeight(widthPixels);
					
					return true;
				} else {
					// With an undefined orientation, 1920x1080 gives 1080 for both values.
					setScreenWidth(Math.min(widthPixels, heightPixels));
					setScreenHeight(Math.min(widthPixels, heightPixels));			
					
					return true;
				}
			} catch (Exception e) {
				
			}
		
		// Reached only when reading the resources throws, and the screen fields then keep their
		// earlier values.
		return false;
	}

	private String buildCodeKey(){
		// Joins "0", the first character of pkgVersion and buildCode, so "123" and "4567" give
		// "014567". An empty pkgVersion gives "", which is then replaced by reserved.
		String tmp = TextUtils.isEmpty(pkgVersion) ? "" : "0" + pkgVersion.subSequence(0, 1) + buildCode;
		if(TextUtils.isEmpty(tmp))
			return reserved;//返回id6预留字段
		return tmp;
	}
	
	/**
	 * Zero or negative sizes are ignored, so the field keeps its earlier value, which starts at 0.
	 */
	private void setScreenWidth(int width){
		if(width > 0)
			screenWidth = width;
	}	
	
	private void setPkgVersion(String value){
		pkgVersion = sanitize(value);
	}
	
	private void setScreenHeight(int height){
		if(height > 0)
			screenHeight = height;
	}
	
	private void setBuildCode(String buildCode){
		this.buildCode = sanitize(buildCode);
	}
	
	private void setSubId(String subid){
		subId = sanitize(subid);
	}
	
	private void setExtra(String value){
		extra = sanitize(value);
	}
	
	/**
	 * Null or empty input returns "".
	 */
	private String sanitize(String text) {
		// 删除字符串中的空白字符以及'/', '_', '&', '|', '-'，因为这些字符在拼接结果中用作分隔符
		if (TextUtils.isEmpty(text) || text.equals("")) {
			return "";
		}		
		StringBuffer sb = new StringBuffer();
		char[] chs = text.toCharArray();
		for(int i = 0;i<chs.length;i++){
			// Each char at or below 32 is dropped, which covers the space and the ASCII control
			// characters, so "Mi-9 Pro" becomes "Mi9Pro".
			if(chs[i] <= 32 /*空白*/
					|| chs[i] == '/'
					|| chs[i] == '_'
					|| chs[i] == '&'
					|| chs[i] == '|'
					|| chs[i] == '-'){//删除
				continue;
			}else {
				sb.append(chs[i]);
			}
		}
		
		return sb.toString();
	}
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//核心：
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	
	
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//对外接口：
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public String getInfo(){
		if(cachedInfo != null)
			return cachedInfo;
		
		String id6 = buildCodeKey();
		// Layout:
		// userId_pkgVersion[_subId]/id6&osVersion_sdkInt_networkType&width_height_14&brand_model_manufacturer_product&extra.
		StringBuffer sb = new StringBuffer();
		sb.append(userId + "_" + pkgVersion);
		if(!TextUtils.isEmpty(this.subId)){//子用户id
			sb.append("_");
			sb.append(subId.equals("") ? subId + "_" + buildCode : subId);
		}
		
		//id6
		sb.append("/" + id6);
		//reserved:
		sb.append("");
		//系统版本、SDK版本、网络类型
		sb.append("&" + osVersion
						+ "_" + sdkInt
						+ "_" + networkType);
		
		// Sizes are integer-divided by 16, so 1080x1920 gives "&67_120_14".
		sb.append("&" + screenWidth / 16 + "_" + screenHeight / 16 + "_14");//屏幕尺寸
		
		sb.append("&" + brand + "_" + model + "_" + manufacturer + "_" + product);//机型信息
		
		sb.append("&" + this.extra);//扩展内容
		//reserved1
		sb.append("");
		//reserved2
		sb.append("");
		
		return sb.toString();
	}
	
	/**
	 * 初始化，获取寄主信息，只执行一次
	 */
	public boolean init(Context context, String buildCode, String userId, String pkgVersion, String subid, String extra, int netType){
		// After the first call this returns true at once, so new arguments, including a changed
		// netType, are ignored. The method always returns true.
		if(this.initialized)
			return true;
		//获取物理设备信息
		this.osVersion = sanitize(android.os.Build.VERSION.RELEASE);
		this.sdkInt = android.os.Build.VERSION.SDK_INT;
		this.brand = sanitize(android.os.Build.BRAND);
		this.model = sanitize(android.os.Build.MODEL);
		this.manufacturer = sanitize(android.os.Build.MANUFACTURER);
		this.product = sanitize(android.os.Build.PRODUCT);
		readScreenSize(context);
		
		setBuildCode(buildCode);
		setUserId(userId);
		setPkgVersion(pkgVersion);
		setSubId(subid);
		setExtra(extra);
		setNetworkType(netType);
		
		this.initialized = true;
		return true;
	}
	
	/**
	 * 初始化并返回拼好的信息字符串
	 */
	public String collectInfo(Context context, String buildCode, String userId, String pkgVersion, 
			String subid, String extra, int netType){
		// Because init acts only once, every later call returns a string built from the first
		// call's arguments.
		init(context, buildCode, userId, pkgVersion, subid, extra, netType);//收集指定信息
		return getInfo();//返回指定字段信息
	}
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//对外接口：
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
