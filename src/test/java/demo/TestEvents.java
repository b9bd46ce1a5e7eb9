package demo;

import com.tencent.beacon.event.UserAction;

/** Reads the events the reporter stand-in took. */
public final class TestEvents {
	private TestEvents() {
	}

	/** The last event of that name on the main channel, or null. */
	public static UserAction.Event last(String name) {
		UserAction.Event found = null;
		// Copied under the list's lock, so reporting threads cannot break the loop; later matches
		// win.
		for (UserAction.Event e : UserAction.events.toArray(new UserAction.Event[0])) {
			if (e.appKey.isEmpty() && e.name.equals(name)) {
				found = e;
			}
		}
		return found;
	}
}
