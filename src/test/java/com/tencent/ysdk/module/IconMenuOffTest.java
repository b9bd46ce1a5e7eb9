package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.ysdk.module.icon.impl.view.FloatMenuView;
import com.tencent.ysdk.module.icon.impl.view.IconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import demo.SdkTestBase;
import ysdkserver.StandInServer;

/** A menu reply with no items turns the menu off: a tap on the icon opens nothing. Alone, as the icon shows once a process. */
@RunWith(RobolectricTestRunner.class)
public class IconMenuOffTest extends SdkTestBase {

	@Override
	protected void beforeStart() {
		StandInServer.menuItems = new String[0][];
	}

	private <T extends View> T shown(Class<T> type) {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
				return type.cast(view);
			}
		}
		return null;
	}

	@Test
	public void tapOpensNoMenu() throws Exception {
		login("qq");
		await("icon", () -> shown(IconView.class) != null);
		IconView icon = shown(IconView.class);
		IconTest.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		IconTest.touch(icon, MotionEvent.ACTION_UP, 10, 10);
		settle();
		assertNull(shown(FloatMenuView.class));
		assertEquals(View.VISIBLE, icon.getVisibility());
	}
}
