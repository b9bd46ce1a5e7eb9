/*
 * AsyncTask that loads the ad bitmap through AdImageLoader.loadBitmap off the UI thread. Back on
 * the UI thread, it sets the bitmap into the image view and calls onLoaded, or calls onFailed when
 * no bitmap came back.
 */
package com.tencent.ysdk.module.ad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;

final class ImageLoadTask extends AsyncTask {
    final AdImageLoader.ImageLoadListener listener;
    final ImageView imageView;
    final String url;


    //获取图片
    ImageLoadTask(ImageView imgView, AdImageLoader.ImageLoadListener imageTaskListener, String imgUrl) {
        imageView = imgView;
        listener = imageTaskListener;
        url = imgUrl;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            // Both a thrown exception and a null bitmap from loadBitmap end up as a null result.
            return AdImageLoader.loadBitmap(url);
        } catch(Exception exception) {
            // onPostExecute reports the failure on the UI thread.
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Exceptions thrown by the listener or the view are caught and printed, so they do not
        // escape onPostExecute.
        try {
            if (result == null || !(result instanceof Bitmap))
            {
                if (listener != null)
                {
                    //图片加载错误，执行错误方法
                    listener.onFailed();
                }

                Logger.error("Image can`t be load");
                Logger.error("Url:" + url);
            }
            else
            {
                //加载图片
                imageView.setImageBitmap((Bitmap) result);

                if (listener != null)
                {
                    //加载完成，开始执行回调方法
                    listener.onLoaded();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
