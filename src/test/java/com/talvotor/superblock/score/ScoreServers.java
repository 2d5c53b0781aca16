package com.talvotor.superblock.score;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import scoreserver.ScoreServer;

/** Starts the server stand-in once on a free port and points IntegralManage at it. */
final class ScoreServers {
	private static ScoreServer server;

	static void start() throws IOException {
		if (server == null) {
			server = new ScoreServer(0);
			String url = "http://127.0.0.1:" + server.getPort();
			System.setProperty("superblock.scoreUrl", url);
			System.setProperty("superblock.loadUrl", url);
		}
	}

	/** Runs the task with the server down, then brings it back on the same port. */
	static void whileDown(Runnable task) throws IOException {
		int port = server.getPort();
		server.stop();
		try {
			task.run();
		} finally {
			server = new ScoreServer(port);
		}
	}

	/** Runs the main looper until the background work has answered. */
	static void await(Callable<Boolean> done) throws Exception {
		for (int k = 0; k < 500 && !done.call(); k++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
