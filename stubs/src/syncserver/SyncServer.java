/*
 * Stands in for the shop's sync server (the "jjcx" web site at Constants.URL_HOST): its sync API
 * (POST jjcx/index.php?g=Api) and the pictures it serves. A small JDK HTTP server on 127.0.0.1
 * that answers from the record files (slide_cat.json, slide.json, terms.json, termsgl.json,
 * posts.json; each a JSON array) and the files of a data folder.
 */
package syncserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class SyncServer {

	/** The record lists of the answer, each read from "<name>.json" in the data folder. */
	private static final String[] LISTS = { "slide_cat", "slide", "terms", "termsgl", "posts" };

	private final HttpServer server;
	private final File dataDir;

	private SyncServer(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	/**
	 * Starts the server on 127.0.0.1 at the port (0 = any free port), answering from dataDir.
	 */
	public static SyncServer start(int port, File dataDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final SyncServer s = new SyncServer(http, dataDir);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					s.handle(ex);
				} finally {
					ex.close();
				}
			}
		});
		http.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		if ("POST".equals(method) && "/jjcx/index.php".equals(path)
				&& "g=Api".equals(ex.getRequestURI().getQuery())) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			send(ex, 200, "application/json; charset=utf-8",
					sync(formField(body, "kstime")).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if ("GET".equals(method)) {
			File f = new File(dataDir, path);
			if (f.isFile() && f.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				String type = URLConnection.guessContentTypeFromName(f.getName());
				send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
		}
		send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The sync answer: now, the given kstime, and every list with the records changed after kstime.
	 */
	private JsonObject sync(String kstime) throws IOException {
		long since = kstime == null || kstime.trim().isEmpty() ? 0 : Long.parseLong(kstime.trim());
		JsonObject answer = new JsonObject();
		answer.addProperty("jstime", System.currentTimeMillis() / 1000);
		answer.addProperty("kstime", since);
		for (String name : LISTS) {
			JsonArray kept = new JsonArray();
			File f = new File(dataDir, name + ".json");
			if (f.isFile()) {
				try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
					for (JsonElement record : JsonParser.parseReader(r).getAsJsonArray()) {
						if (changedSince(record.getAsJsonObject(), since)) {
							kept.add(record);
						}
					}
				}
			}
			answer.add(name, kept);
		}
		return answer;
	}

	/** True when a "*_update" field is newer than since, or when the record has none. */
	private static boolean changedSince(JsonObject record, long since) {
		boolean hasUpdate = false;
		for (Map.Entry<String, JsonElement> e : record.entrySet()) {
			if (e.getKey().endsWith("_update")) {
				hasUpdate = true;
				if (e.getValue().getAsLong() > since) {
					return true;
				}
			}
		}
		return !hasUpdate;
	}

	/** The value of a field of a URL-encoded form body, null when absent. */
	private static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (name.equals(key)) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Usage: SyncServer PORT DATA_DIR (port 0 = any free port). Prints the address to set as the
	 * app's system property furnitureApp.urlHost.
	 */
	public static void main(String[] args) throws IOException {
		SyncServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("http://127.0.0.1:" + s.getPort() + "/");
	}
}
