/*
 * Holds one parsed menu entry: the tag used to find it, the URL it opens, and its red-point data
 * (flag, icon id and last timestamp), all set by MenuResponse through the setters.
 */
package com.tencent.ysdk.module.immersiveicon.impl;

public class MenuItem
{

	public MenuItem()
	{
	}

	public String getIconId()
	{
		return iconId;
	}

	public String getLastTs()
	{
		return lastTs;
	}

	public String getTag()
	{
		return tag;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isRed()
	{
		return red;
	}

	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}

	public void setLastTs(String lastTs)
	{
		this.lastTs = lastTs;
	}

	public void setRed(boolean red)
	{
		this.red = red;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	private String tag;
	private String url;
	private boolean red;
	private String iconId;
	private String lastTs;
}
