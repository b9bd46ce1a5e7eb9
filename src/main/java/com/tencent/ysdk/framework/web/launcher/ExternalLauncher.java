/*
 * Sends a URL either to an outside app or to the in-SDK browser. A "tmast" scheme goes to
 * openExternal, which fires an ACTION_VIEW intent and, when no activity can handle it, shows a
 * toast and opens a web page instead. Other schemes without "http" are ignored. For http(s) URLs,
 * the width and height for the current orientation come from query parameters, then from the
 * resource map, and BrowserLauncher opens the page on the SDK's current activity. openWebPage and
 * openWebPageWithParams only fill in null defaults, and exceptions are printed rather than thrown.
 */
package com.tencent.ysdk.framework.web.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;

import java.util.HashMap;

public class ExternalLauncher {

    public static void openExternal(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Flags of 0 ask for every activity that can handle the intent; a non-empty result
            // means the original intent is started unchanged.
            boolean hasInstalledMarketApp = (mContext.getPackageManager().queryIntentActivities(intent,
                    0).size() > 0);
            if (hasInstalledMarketApp) {
            } else {
                // The replacement intent views a fixed web URL with the same NEW_TASK flag.
                Toast.makeText(mContext, "请下载应用宝后重试", Toast.LENGTH_LONG).show();
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri
                        .parse("http://app.qq.com/#id=detail&appid=APP_ID"));
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWebPage(Context mContext, String url, int type) {
        openWebPageWithParams(mContext, url, null, type);
    }

    public static void openWebPageWithParams(Context mContext, String url,
            HashMap params, int type) {
        openWebPageResolved(mContext, url, params, type, null);
    }

    public static void openWebPageResolved(Context context, String url, HashMap params,
            int type, HashMap resource) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL without a scheme makes getScheme return null; the resulting exception is
            // caught below, so nothing opens.
            if (scheme.equals("tmast")) { // 应用宝scheme
                openExternal(context, url);
                return;
            }

            // A substring test, so both http and https pass.
            if (!scheme.contains("http")) {
                return;
            }
            // 处理url里的宽高
            int width = 0;
            int height = 0;
            String widthStr = "";
            String heightStr = "";
            try {
                // Only the parameters for the current orientation are read; for example, a
                // portrait screen with "?portrait_width=600&portrait_height=800" gives 600 x 800,
                // and any landscape values are ignored.
                if (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    widthStr = uri.getQueryParameter("portrait_width");
                    heightStr = uri.getQueryParameter("portrait_height");
                } else {
                    widthStr = uri.getQueryParameter("landscape_width");
                    heightStr = uri.getQueryParameter("landscape_height");
                }
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Integer.parseInt(widthStr);
                }
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.parseInt(heightStr);
                }
            } catch (Exception e) {
                // A non-numeric value stops parsing, but a width already parsed keeps its value;
                // for example, width "600" with height "abc" leaves 600 x 0, which then falls
                // through to the resource map.
                e.printStackTrace();
            }
            // Runs when either dimension is still 0. Both keys for the orientation must exist;
            // otherwise widthStr and heightStr keep whatever the URL gave.
            if ((width == 0 || height == 0) && resource != null) {
                // url里没有宽高时，从resource中读取
                if (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    if (resource.containsKey("webview_portrait_width") &&
                            resource.containsKey("webview_portrait_height")) {
                        widthStr = (String) resource.get("webview_portrait_width");
                        heightStr = (String) resource.get("webview_portrait_height");
                    }
                } else {
                    if (resource.containsKey("webview_landscape_width") &&
                            resource.containsKey("webview_landscape_height")) {
                        widthStr = (String) resource.get("webview_landscape_width");
                        heightStr = (String) resource.get("webview_landscape_height");
                    }
                }
                // Unlike the URL step, a non-numeric value here throws to the outer catch, so the
                // page is not opened. A dimension that neither source supplies is passed to
                // BrowserLauncher as 0.
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Integer.parseInt(widthStr);
                }
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.parseInt(heightStr);
                }
            }

            //打开web网页
            BrowserLauncher.create(type, YsdkManager.getInstance().getActivity(), width,
                    height).open(url, params, resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
