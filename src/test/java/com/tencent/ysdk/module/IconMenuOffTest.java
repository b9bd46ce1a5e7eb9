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

import demo.SdkTestBase;
import ysdkserver.StandInServer;

/** A menu reply with no items turns the menu off: a tap on the icon opens nothing. Alone, as the icon shows once a process. */
@RunWith(RobolectricTestRunner.class)
public class IconMenuOffTest extends SdkTestBase {

	@Override
	protected void beforeStart() {
		// Set before the app starts, so the first menu reply the SDK gets has no items.
		StandInServer.menuItems = new String[0][];
	}

	@Test
	public void tapOpensNoMenu() throws Exception {
		login("qq");
		await("icon", () -> IconTest.shown(activity, IconView.class) != null);
		IconView icon = IconTest.shown(activity, IconView.class);
		// Down and up at the same point make a tap, not a drag.
		IconTest.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		IconTest.touch(icon, MotionEvent.ACTION_UP, 10, 10);
		settle();
		assertNull(IconTest.shown(activity, FloatMenuView.class));
		// The icon stays visible; when a menu opens, the icon is hidden instead.
		assertEquals(View.VISIBLE, icon.getVisibility());
	}
}
