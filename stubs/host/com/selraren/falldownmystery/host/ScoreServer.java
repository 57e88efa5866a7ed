// Stand-in for the game's leaderboard server (highscores.example, studio.example,
// scores.example), which is not rebuilt. It listens on loopback only; the start and the tests
// reach it as the JVM's HTTP proxy, so no URL in the game changes.
// falldown.html?action=save&max=SCORE&label=NAME&id=ID keeps each id's best score with its
// latest name; action=bestTotal answers up to 100 lines "score,name,saves,id", best first.
package com.selraren.falldownmystery.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
	private static final class Entry {
		int score;
		String name;
		int saves;
	}

	private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
	private final List<String> requests = new ArrayList<String>();
	private final HttpServer server;

	public ScoreServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The request lines received so far ("host/path?query"). */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String host = exchange.getRequestURI().getHost();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(query);
		int status = 400;
		String body = "";
		synchronized (this) {
			requests.add((host == null ? "" : host) + path + (query == null ? "" : "?" + query));
			String action = params.get("action");
			if (path.endsWith("/falldown.html") && "save".equals(action)) {
				status = save(params.get("id"), params.get("label"), params.get("max")) ? 200 : 400;
			} else if (path.endsWith("/falldown.html") && "bestTotal".equals(action)) {
				status = 200;
				body = bestTotal();
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private boolean save(String id, String name, String max) {
		int score;
		try {
			score = Integer.parseInt(max);
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
		if (id == null || id.isEmpty()) return false;
		Entry e = entries.get(id);
		if (e == null) {
			e = new Entry();
			e.score = score;
			entries.put(id, e);
		}
		e.score = Math.max(e.score, score);
		e.name = name == null ? "" : name.trim();
		e.saves++;
		return true;
	}

	private String bestTotal() {
		List<Map.Entry<String, Entry>> list = new ArrayList<Map.Entry<String, Entry>>(entries.entrySet());
		list.sort((a, b) -> Integer.compare(b.getValue().score, a.getValue().score));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size() && i < 100; i++) {
			Entry e = list.get(i).getValue();
			if (i > 0) sb.append('\n');
			sb.append(e.score).append(',').append(e.name).append(',').append(e.saves).append(',').append(list.get(i).getKey());
		}
		return sb.toString();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) return params;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}
}
