/*
 * Supplies video frames by copying a TextureView's content into a reusable bitmap sized to the
 * screen or to the width and height last set. Setup and teardown are posted to the UI thread of
 * the Activity passed as context. Once the texture is available, a Surface is wrapped around it
 * and the registered listeners are told. The ready flag is raised on each texture update and
 * lowered by getFrame, so a caller can poll isReady and read one frame per update.
 */
package eldetia.game.browser.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class VideoTextureHolder implements TextureView.SurfaceTextureListener, VideoRenderTarget {
    Context                    context;
    int                        width;
    int                        height;
    private boolean            ready;
    AbsoluteLayout             layout  = null;
    Surface                    surface;
    TextureView                textureView;
    private ArrayList<RenderTargetListener> listeners = new ArrayList<RenderTargetListener>();
    Bitmap frameBitmap;

    /**
     * context must be an Activity, since the constructor and dispose cast it to post work to its
     * UI thread, and any other Context throws ClassCastException.
     */
    public VideoTextureHolder(Context context, AbsoluteLayout layout) {
        this.context = context;
        this.layout = layout;
        this.ready = false;
        // Width and height start at the default display's pixel size, and ARGB_8888 takes four
        // bytes per pixel, so a 1080 by 1920 screen allocates about 8.3 MB.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;
        frameBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        ((Activity)context).runOnUiThread(new SurfaceInitTask(this, this));
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Listeners are notified in the order they were added, and only those added before this
        // callback learn of the new surface.
        surface = new Surface(surfaceTexture);
        ready = true;
        for (int n = 0; n < listeners.size(); n++) {
            listeners.get(n).onRenderTargetCreated();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        return false;
    }


    /**
     * View size changes are ignored here. The width and height parameters shadow the fields and
     * never update them.
     */
    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
        ready = true;
    }

    @Override
    public final void dispose() {
        Log.i("LayaVideo", "[Debug][Video] dispose");
        ((Activity)context).runOnUiThread(new SurfaceDisposeTask(this));
    }

    @Override
    public final void setPlayState(int mode) {
    }

    @Override
    public final void addListener(RenderTargetListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void setLoop(int mode) {

    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    @Override
    public final Bitmap getFrame() {
        // The same bitmap object is returned each time and is overwritten by the next call.
        // TextureView.getBitmap scales the view into the bitmap's current size, and textureView
        // must be non-null here.
        ready = false;
        textureView.getBitmap(frameBitmap);
        return frameBitmap;
    }

    @Override
    public final void setWidth(int width) {
        // The bitmap is reallocated only when the value changes, so width 720 with height 1920
        // gives a new 720 by 1920 bitmap, and changing both dimensions allocates twice.
        if (this.width != width) {
            this.width = width;
            frameBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public final Surface getSurface() {
        return surface;
    }

    @Override
    public final void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            frameBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        }
    }
}
