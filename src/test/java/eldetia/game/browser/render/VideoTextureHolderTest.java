/*
 * Checks the video target's lifecycle over a real game activity. Built over a layout, it adds one
 * view there. When its texture becomes available, it tells its listeners and has a surface. When
 * it is sized, its frame bitmap follows that size. When it is disposed, its view leaves the layout
 * and its surface is gone.
 */
package eldetia.game.browser.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.MainActivity;

/** The engine's video target, as the engine creates and drives it over the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class VideoTextureHolderTest {

	@Test
	public void videoTargetLifecycle() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsoluteLayout layout = new AbsoluteLayout(activity);
		VideoTextureHolder holder = new VideoTextureHolder(activity, layout);
		// The main looper is drained before counting children, so any work the holder posts to it
		// has run first; the same holds after dispose.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());

		final boolean[] created = {false};
		holder.addListener(new RenderTargetListener() {
			@Override
			public void onRenderTargetCreated() {
				created[0] = true;
			}
		});
		// The test makes the texture callback itself with a 64 by 32 texture, and that alone must
		// fire the listener and yield a surface.
		holder.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 32);
		assertTrue(created[0]);
		assertNotNull(holder.getSurface());

		// Width 64 and height 32 must resize frameBitmap to exactly 64 by 32.
		holder.setWidth(64);
		holder.setHeight(32);
		assertEquals(64, holder.frameBitmap.getWidth());
		assertEquals(32, holder.frameBitmap.getHeight());

		holder.dispose();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
		assertNull(holder.getSurface());
	}
}
