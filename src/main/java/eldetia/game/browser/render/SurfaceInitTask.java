package eldetia.game.browser.render;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/** Creates the holder's TextureView on the UI thread and adds it to the engine's layout. */
final class SurfaceInitTask implements Runnable {
    private final VideoTextureHolder holder;
    private final TextureView.SurfaceTextureListener listener;

    SurfaceInitTask(VideoTextureHolder holder, TextureView.SurfaceTextureListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void run() {
        holder.textureView = new TextureView(holder.context);
        // Set before the view is attached, so the callback for the new surface is not missed.
        holder.textureView.setSurfaceTextureListener(listener);
        // Placed at 0,0 with the holder's width and height.
        holder.layout.addView(holder.textureView, new AbsoluteLayout.LayoutParams(holder.width, holder.height, 0, 0));
    }
}
