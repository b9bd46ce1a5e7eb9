package eldetia.game.browser.render;

import android.graphics.Bitmap;
import android.view.Surface;

/** Stand-in for the engine's video render-target interface, as VideoTextureHolder implements it. */
public interface VideoRenderTarget {
    void dispose();

    void setPlayState(int mode);

    void addListener(RenderTargetListener listener);

    void setLoop(int mode);

    boolean isReady();

    Bitmap getFrame();

    void setWidth(int width);

    void setHeight(int height);

    Surface getSurface();
}
