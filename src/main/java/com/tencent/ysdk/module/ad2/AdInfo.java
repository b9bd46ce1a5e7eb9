package com.tencent.ysdk.module.ad2;

/**
 * 广告基本信息
 */
public class AdInfo {
	//背景图片：用于广告展示
	private String picUrl;
	/** 落地页：用户点击后跳转到落地页 */
	private String action;
	//开始时间：用户打开广告开始时间
	private long startTime;
	//结束时间：用户打开广告结束时间
	private long endTime;

	/**
	 * 获取背景图片链接
	 * @return 背景图片链接
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * AdInfoResponse calls these setters only for keys present in the response. A missing key
	 * leaves picUrl and action null and the times at 0.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 获取落地页链接
	 * @return 点击背景图片后跳转的落地页链接
	 */
	public String getAction() {
		return action;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 获取广告开始时间
	 * @return 广告开始时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 获取广告结束时间
	 * @return 广告结束时间
	 */
	public long getEndTime() {
		return endTime;
	}
}
