package com.veltera.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import mapi.MapiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the stand-in server: one server for the whole run (ApiHttpClient keeps the
 * first api_url it reads for the process), stored in the app's api_url and user_info_url settings
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static MapiServer server;

	@Before
	public void pointAppAtServer() {
		if (server == null) {
			server = MapiServer.start(0);
		}
		AppApplication.set("api_url", server.url());
		AppApplication.set("user_info_url", server.url());
		// As in a new process: Screens leaves its activities undestroyed, so the app's static
		// registries forget an earlier test's screens and user observers, and the shared toast
		// forgets when it last showed.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.veltera.common.notification.AppToast.class,
				"showTime", 0L);
		((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(ActivityTaskManager.getInstance(),
				"mActivities")).clear();
		com.veltera.app.entity.UserEntity.unregisterAll();
	}

	/** Runs the action while the server is stopped, then starts it again on the same port. */
	protected static void serverDown(Runnable action) {
		int port = java.net.URI.create(server.url()).getPort();
		server.stop();
		try {
			action.run();
		} finally {
			server = MapiServer.start(port);
		}
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
