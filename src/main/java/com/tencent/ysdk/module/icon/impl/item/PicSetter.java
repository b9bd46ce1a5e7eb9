/*
 * Sets the normal-state bitmap cached by PicLoader on the view; it runs from the view's UI message
 * queue.
 */
package com.tencent.ysdk.module.icon.impl.item;

class PicSetter implements Runnable {
    final private PicLoader loader;

    PicSetter(PicLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public void run() {
        loader.view.setImageBitmap(loader.item.picBitmap);
    }
}
