package com.zenridor.furnitureApp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jd.paipai.core.db.CoreDB;
import com.zenridor.furnitureApp.sync.SyncActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import syncserver.SyncServer;

/**
 * Test support: the sync server stand-in with its sample data on one local port for the whole run, the app's
 * address setting pointed at it, and a fresh CoreDB for each test (Robolectric gives each test new app files).
 */
public final class TestServer {
	private static SyncServer server;

	/** Starts the server (again on the same port after {@link #stop()}) and resets CoreDB's shared instance. */
	public static synchronized void start() throws IOException {
		ReflectionHelpers.setStaticField(CoreDB.class, "finalDb", null);
		ReflectionHelpers.setStaticField(CoreDB.class, "db_name", "");
		if (server == null) {
			String host = System.getProperty("furnitureApp.urlHost");
			int port = host == null ? 0 : Integer.parseInt(host.replaceAll(".*:(\\d+)/$", "$1"));
			server = SyncServer.start(port, new File("stubs/syncserver/data"));
			System.setProperty("furnitureApp.urlHost", "http://127.0.0.1:" + server.getPort() + "/");
		}
	}

	/** Nothing listens on the app's address until the next {@link #start()}. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Lets the clock run and background work finish until the app starts another activity, or 20 s pass. */
	public static Intent waitForNextActivity() throws InterruptedException {
		ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = app.getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Runs the app's own sync (SyncActivity against the stand-in) until it opens the home page. */
	public static Intent syncSampleData() throws Exception {
		start();
		ActivityController<SyncActivity> sync = Robolectric.buildActivity(SyncActivity.class).setup();
		Intent home = waitForNextActivity();
		sync.pause().stop().destroy();
		return home;
	}
}
