package eldetia.game.browser.render;

/** Removes the holder's TextureView from the layout and releases its surface on the UI thread. */
final class SurfaceDisposeTask implements Runnable {
    private final VideoTextureHolder holder;

    SurfaceDisposeTask(VideoTextureHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Each field is nulled once released, so running the task twice does nothing more.
        if (holder.textureView != null) {
            holder.layout.removeView(holder.textureView);
            holder.textureView = null;
        }
        if (holder.surface != null) {
            holder.surface.release();
            holder.surface = null;
        }
    }
}
