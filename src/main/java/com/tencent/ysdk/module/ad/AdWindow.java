/*
 * Shows a full-screen ad as an application panel window. show first attaches the inflated layout,
 * then asks AdImageLoader to fill its image view. AdWindowCallback, SkipClickListener,
 * AdClickListener and JumpOverTask all end the ad through removeWindow, so removeWindow can be
 * called more than once.
 */
package com.tencent.ysdk.module.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import com.tencent.ysdk.libware.ui.res.ResourceIds;

/**
 * 广告窗口
 */
public class AdWindow
{

    private WindowManager windowManager;

    private RelativeLayout layout;
    private ImageView imageView;

    // 跳过TextView
    TextView skipView;

    // 屏幕的长宽
    private int screenWidth;
    private int screenHeight;

    // 图片url
    String imageUrl;

    // 跳转地址
    String clickUrl;

    public AdWindow(String imgUrl, String clickUrl)
    {
        this.imageUrl = imgUrl;
        this.clickUrl = clickUrl;
    }

    /**
     * 添加广告
     */
    private void addViewToWindow()
    {
        // 获取窗口管理器
        if (windowManager == null)
        {
            windowManager = (WindowManager) YsdkManager.getInstance()
                    .getActivity().getSystemService(Context.WINDOW_SERVICE);
        }

        // 创建View
        if (imageView == null || layout == null || skipView == null)
        {
            // Inflated only when one of the three views is missing, so repeated calls reuse the
            // same views and the same skip listener.
            layout = (RelativeLayout) LayoutInflater.from(YsdkManager.getInstance().getActivity())
                    .inflate(ResourceIds.getLayoutId("com_tencent_ysdk_ad"), null);

            // 创建主图片视图
            imageView = (ImageView) layout.findViewById(ResourceIds
                    .getViewId("com_tencent_ysdk_ad_imageView"));
            // 创建跳过TextView
            skipView = (TextView) layout.findViewById(ResourceIds
                    .getViewId("com_tencent_ysdk_ad_jumpover"));

            // 在该TextView上设置点击跳过事件
            skipView.setOnClickListener(new SkipClickListener(this));
        }

        // 初始化广告窗口
        screenWidth = ScreenUtil.getScreenWidth(YsdkManager.getInstance().getContext());
        screenHeight = ScreenUtil
                .getScreenHeight(YsdkManager.getInstance().getContext());

        // 窗口属性
        WindowManager.LayoutParams parmars = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        // 铺满屏幕
        parmars.height = screenHeight;
        parmars.width = screenWidth;

        // 显示窗体
        if (layout.getParent() == null)
        {
            // A layout without a parent has not been added yet. One that is already attached is
            // updated with the new screen size instead, because WindowManager throws if the same
            // view is added twice.
            windowManager.addView(layout, parmars);
        } else
        {
            windowManager.updateViewLayout(layout, parmars);
        }
        layout.setVisibility(View.VISIBLE);

        // 跳转监听
        imageView.setOnClickListener(new AdClickListener(this));

    }

    /**
     * 移除窗口
     */
    synchronized final void removeWindow()
    {
        try
        {
            // The layout is hidden before removal; if show never ran, layout is null, and the
            // resulting exception is caught and printed.
            layout.setVisibility(View.GONE);
            // The parent check lets a second call, such as the timer after a skip click, pass
            // without trying to remove the view again.
            if (layout.getParent() != null)
                windowManager.removeView(layout);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: addViewToWindow creates imageView, which loadImage then fills; reversing the
     * two calls would hand loadImage a null view.
     */
    public void show()
    {
        // 添加到窗口
        addViewToWindow();

        // 下载图片，调用回调函数
        AdImageLoader.loadImage(imageUrl, imageView, new AdWindowCallback(this));
    }
}
