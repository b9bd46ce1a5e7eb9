/*
 * Parses the menu-list reply. After the base fields are read, a zero ret leads to walking
 * data.menu_list and building one MenuItem per entry. Missing keys leave fields at their defaults,
 * and the red-point id and last_ts are read only when has_red is positive. Any JSON error ends
 * parsing quietly and keeps the items added so far.
 */
package com.tencent.ysdk.module.immersiveicon.impl.protocol;

import android.text.TextUtils;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.immersiveicon.impl.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuResponse extends BaseResponse
{

	public MenuResponse()
	{
		dataKey = "data";
		menuListKey = "menu_list";
		descKey = "desc";
		jmpUrlKey = "jmp_url";
		menuItems = new ArrayList();
	}

	private void parseMenu(JsonData json)
	{
		try
		{
			if(json.has("data"))
			{
				JsonData data = new JsonData(json.getJSONObject("data"));
				if(data.has("menu_list"))
				{
					// menu_list is read as a string and parsed again, so an array value and a
					// string holding array JSON both yield a JSONArray.
					JSONArray menuArray = new JSONArray(data.getString("menu_list"));
					for(int i = 0; i < menuArray.length(); i++)
					{
						JSONObject entry = menuArray.getJSONObject(i);
						if(entry == null)
							continue;
						MenuItem menuItem = new MenuItem();
						if(entry.has("desc"))
						{
							menuItem.setTag(entry.getString("desc"));
						}
						if(entry.has("jmp_url"))
						{
							menuItem.setUrl(entry.getString("jmp_url"));
						}
						if(entry.has("red_point"))
						{
							JSONObject redPoint = entry.getJSONObject("red_point");
							if(redPoint.has("has_red"))
							{
								boolean red = false;
								// has_red counts as red only when it is above zero: 1 gives true,
								// while 0 or -1 give false.
								if(redPoint.getInt("has_red") > 0)
									red = true;
								menuItem.setRed(red);
							}
							if(menuItem.isRed())
							{
								String value;
								if(redPoint.has("id"))
								{
									value = redPoint.getString("id");
									if(!TextUtils.isEmpty(value))
										menuItem.setIconId(value);
								}
								if(redPoint.has("last_ts"))
								{
									value = redPoint.getString("last_ts");
									if(!TextUtils.isEmpty(value))
										menuItem.setLastTs(value);
								}
							}
						}
						// Items are added even without desc or jmp_url, leaving their tag or URL
						// null.
						menuItems.add(menuItem);
					}

				}
			} else
			{
				Logger.w("YSDK IMMERSIVE ICON", json.toString());
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	public void parse(JsonData json)
	{
		super.parseBase(json);
		if(ret != 0)
		{
			Logger.w("YSDK ICON", json.toString());
			return;
		} else
		{
			parseMenu(json);
			return;
		}
	}

	public List menuItems;
	private final String dataKey;
	private final String menuListKey;
	private final String descKey;
	private final String jmpUrlKey;
}
