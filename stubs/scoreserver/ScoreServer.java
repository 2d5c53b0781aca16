/*
 * Stand-in for the game's score server and the user (sign-in) server that IntegralManage calls;
 * neither is rebuilt here. One small HTTP server on 127.0.0.1 that keeps its state in memory,
 * answers from what it was sent and checks none of the placeholder secrets.
 * Alone: java -cp target/classes scoreserver.ScoreServer [port]
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ScoreServer {
	private final HttpServer server;
	/** name to uid, and name to password, of the registered users */
	private final Map<String, String> uids = new HashMap<String, String>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	/** game id to the best score of each uid, as {uid, name, score} */
	private final Map<String, Map<String, String[]>> scores = new HashMap<String, Map<String, String[]>>();

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/openapi.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex, "UTF-8");
				String method = q.get("method");
				if ("Common.GetCode".equals(method)) {
					BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					send(ex, png.toByteArray());
				} else if ("User.GetLoggedUser".equals(method)) {
					send(ex, "0|1000|||" + System.currentTimeMillis() / 1000, "UTF-8");
				} else if ("User.CheckLogin".equals(method)) {
					send(ex, checkLogin(q.get("arg_un"), q.get("arg_pw")), "UTF-8");
				} else {
					send(ex, "0|1004|unknown method|", "UTF-8");
				}
			}
		});
		server.createContext("/open2.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex, "gb2312");
				send(ex, register(q.get("arg_un"), q.get("arg_pw")), "gb2312");
			}
		});
		server.createContext("/get_token.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				send(ex, "token: " + UUID.randomUUID().toString().replace("-", ""), "UTF-8");
			}
		});
		server.createContext("/api_score_add_new.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex, "UTF-8");
				send(ex, addScore(q.get("game_id"), q.get("uid"), q.get("username"), Integer.parseInt(q.get("score"))), "UTF-8");
			}
		});
		server.createContext("/api_top_score.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex, "UTF-8");
				List<String[]> ranking = ranking(q.get("game_id"));
				send(ex, rows("排行类型" + q.get("type") + ",共" + ranking.size() + "人", ranking, ranking.size()), "UTF-8");
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String checkLogin(String name, String password) {
		if (password != null && password.equals(passwords.get(name))) {
			return "0|1000|" + uids.get(name) + "|" + name;
		}
		return "0|1002|用户名或密码错误|" + name;
	}

	private synchronized String register(String name, String password) {
		if (uids.containsKey(name)) {
			return "0|1001|用户名已存在|" + name;
		}
		String uid = String.valueOf(10001 + uids.size());
		uids.put(name, uid);
		passwords.put(name, password);
		return "0|1000|" + uid + "|" + name;
	}

	/** Keeps the best score of the user; answers with the user's standing and the top three. */
	private synchronized String addScore(String gameId, String uid, String name, int score) {
		if (!scores.containsKey(gameId)) {
			scores.put(gameId, new HashMap<String, String[]>());
		}
		String[] best = scores.get(gameId).get(uid);
		if (best == null || Integer.parseInt(best[2]) < score) {
			scores.get(gameId).put(uid, new String[] { uid, name, String.valueOf(score) });
		}
		List<String[]> ranking = ranking(gameId);
		int place = 1;
		while (!ranking.get(place - 1)[0].equals(uid)) {
			place++;
		}
		return rows("提交成功,你的排名: 第" + place + "名", ranking, Math.min(3, ranking.size()));
	}

	private synchronized List<String[]> ranking(String gameId) {
		List<String[]> ranking = new ArrayList<String[]>();
		if (scores.containsKey(gameId)) {
			ranking.addAll(scores.get(gameId).values());
		}
		Collections.sort(ranking, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Integer.parseInt(b[2]) - Integer.parseInt(a[2]);
			}
		});
		return ranking;
	}

	/** message|rows|rank|player|score|area|... */
	private static String rows(String message, List<String[]> ranking, int count) {
		StringBuilder buf = new StringBuilder(message).append('|').append(count);
		for (int k = 0; k < count; k++) {
			String[] row = ranking.get(k);
			buf.append('|').append(k + 1).append('|').append(row[1]).append('|').append(row[2]).append("|未知");
		}
		return buf.toString();
	}

	private static Map<String, String> query(HttpExchange ex, String charset) throws UnsupportedEncodingException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, String text, String charset) throws IOException {
		send(ex, text.getBytes(charset));
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		String url = "http://127.0.0.1:" + server.getPort();
		System.out.println("Score and user servers at " + url + ": start the game with -Dsuperblock.scoreUrl=" + url + " -Dsuperblock.loadUrl=" + url);
	}
}
