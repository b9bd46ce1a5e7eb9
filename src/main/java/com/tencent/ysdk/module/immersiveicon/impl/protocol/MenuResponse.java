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

	/**
	 * menu_list is read as a string and parsed as a JSON array. Any exception stops the parse and
	 * keeps the entries added up to that point, so a malformed entry truncates the list instead of
	 * failing it.
	 */
	private void parseMenu(JsonData json)
	{
		try
		{
			if(json.has("data"))
			{
				JsonData data = new JsonData(json.getJSONObject("data"));
				if(data.has("menu_list"))
				{
					String s = data.getString("menu_list");
					JSONArray jsonarray = new JSONArray(s);
					for(int i = 0; i < jsonarray.length(); i++)
					{
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						if(jsonobject == null)
							continue;
						MenuItem menuitem = new MenuItem();
						if(jsonobject.has("desc"))
						{
							String s3 = jsonobject.getString("desc");
							menuitem.setTag(s3);
						}
						if(jsonobject.has("jmp_url"))
						{
							String s2 = jsonobject.getString("jmp_url");
							menuitem.setUrl(s2);
						}
						if(jsonobject.has("red_point"))
						{
							JSONObject jsonobject1 = jsonobject.getJSONObject("red_point");
							if(jsonobject1.has("has_red"))
							{
								boolean flag = false;
								// Any has_red value above 0 counts as red, while 0 or a negative
								// value does not.
								if(jsonobject1.getInt("has_red") > 0)
									flag = true;
								menuitem.setRed(flag);
							}
							// The id and last_ts fields are read only for red entries, and empty
							// values are ignored.
							if(menuitem.isRed())
							{
								String s1;
								if(jsonobject1.has("id"))
								{
									s1 = jsonobject1.getString("id");
									if(!TextUtils.isEmpty(s1))
										menuitem.setIconId(s1);
								}
								if(jsonobject1.has("last_ts"))
								{
									s1 = jsonobject1.getString("last_ts");
									if(!TextUtils.isEmpty(s1))
										menuitem.setLastTs(s1);
								}
							}
						}
						menuItems.add(menuitem);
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
		// With a non-zero ret, menuItems stays an empty list. The caller checks ret before it uses
		// the list.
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
