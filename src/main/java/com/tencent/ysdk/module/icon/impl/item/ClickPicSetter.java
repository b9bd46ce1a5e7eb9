/*
 * Applies the click bitmap that ClickPicLoader cached on the item; it runs from the view's message
 * queue on its UI thread.
 */
package com.tencent.ysdk.module.icon.impl.item;

class ClickPicSetter implements Runnable {
    final private ClickPicLoader loader;

    ClickPicSetter(ClickPicLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public void run() {
        loader.view.setImageBitmap(loader.item.clickPicBitmap);
    }
}
