/*
 * Reads the loginInfo query parameter from the launching URI and hands it to FreeLoginManager. It
 * then finishes at once with a success or a failure result code.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * 从启动的Uri中读取免登录信息，并返回结果
 * @see com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager#setLoginInfo(String)
 *
 */
public class FreeLoginInfoActivity extends Activity {
	/**
	 * 响应消息，成功
	 */
	public static final int RES_CODE_GET_LOGIN_INFO_SUCC = 100;
	
	/**
	 * 响应消息，失败
	 */
	public static final int RES_CODE_GET_LOGIN_INFO_FAILED = 200;
	/**
	 * 请求消息code
	 */
	public static final int REQ_CODE_LOGIN_INFO = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri data = intent.getData();
		try {
			// A missing data URI throws here and is reported through the catch as a failure. A
			// malformed loginInfo does not throw, because setLoginInfo handles its own JSON
			// errors.
			String loginInfo = data.getQueryParameter("loginInfo");
			FreeLoginManager.getInstance().setLoginInfo(loginInfo);
			Logger.info("YSDK","login info:"+FreeLoginManager.getInstance().getCloudUserId());
			// The launching intent is sent back with the result only in debug mode.
			if(YsdkManager.getInstance().isDebugEnabled()){
				setResult(RES_CODE_GET_LOGIN_INFO_SUCC, intent);
			}else{
				setResult(RES_CODE_GET_LOGIN_INFO_SUCC);
			}
		} catch (Exception e) {
			
			StringBuilder sb = new StringBuilder();
			sb.append("wrong parse,");
			sb.append("data:");
			// The query is cleared before logging, so the loginInfo value does not appear in the
			// error log.
			sb.append(data != null ? data.buildUpon().clearQuery().build().toString() : "");
			sb.append(",exception:");
			sb.append(Log.getStackTraceString(e));//打印出来调用栈的异常信息
			String msg = sb.toString();
			Logger.error("YSDK",msg);
			setResult(RES_CODE_GET_LOGIN_INFO_FAILED);
		}finally{
			// This runs on both paths, so the activity never stays open.
			finish();
		}
	}
	
}
