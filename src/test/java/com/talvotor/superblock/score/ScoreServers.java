package com.talvotor.superblock.score;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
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

	/** Runs the task with the server down and its port answering the user server's two calls as given. */
	static void whileAnswering(final String loggedUser, final String registered, final Runnable task) throws IOException {
		final int port = server.getPort();
		whileDown(new Runnable() {
			public void run() {
				try {
					HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
					answer(plain, "/openapi.php", loggedUser);
					answer(plain, "/open2.php", registered);
					plain.start();
					try {
						task.run();
					} finally {
						plain.stop(0);
					}
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}
		});
	}

	private static void answer(HttpServer plain, String path, final String text) {
		plain.createContext(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = text.getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
	}

	/** Runs the main looper until the background work has answered. */
	static void await(Callable<Boolean> done) throws Exception {
		for (int k = 0; k < 500 && !done.call(); k++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
