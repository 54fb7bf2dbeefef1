/*
 * Stand-in for the vendor's web services and for any file server, on 127.0.0.1, written from
 * this project's callers; it is not the vendor's code. Files under the root directory are
 * served with Content-Length and answer a Range request with 206. Dynamic answers:
 * the game rank (root/rank.json sliced by curPage and perPageCount, with the icon and download
 * addresses made absolute on this server), a game's category flags (root/categories.txt lines
 * "netdir=1|0|1"), the feedback form (stored when its sign checks out), and a placeholder PNG for
 * a game or catalogue icon (/icons/NAME.png, /WebSitesInner/CATEGORY/NN.png) that the root does
 * not hold: one disc whose colour comes from the path. Point the app at it with the system
 * property "veltafen.server" (see AppConfig.serverUrl).
 */
package com.veltafen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";

	private final HttpServer server;
	private final File root;
	/** The feedback forms received, in order; each maps field name to value. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** Bytes per second for file bodies; 0 sends them at once. */
	public volatile int throttle;

	public StubServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The server's address, such as http://127.0.0.1:41234. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			if (path.endsWith("/getjson.aspx")) {
				send(exchange, 200, rankPage(exchange, query).getBytes(StandardCharsets.UTF_8), "application/json");
			} else if (path.endsWith("/json.aspx")) {
				send(exchange, 200, category(query.get("tiaojian")).getBytes(StandardCharsets.UTF_8), "text/plain");
			} else if (path.endsWith("/feedback/add.do") && "POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
				boolean signed = md5("deviceInfo=" + form.get("deviceInfo") + "&content=" + form.get("content")
						+ "&secretKey=" + SECRET_KEY).equals(form.get("sign"));
				if (signed && form.get("content") != null && form.get("content").length() > 0) {
					feedback.add(form);
					send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
				} else {
					send(exchange, 400, "bad form".getBytes(StandardCharsets.UTF_8), "text/plain");
				}
			} else if (path.matches("/(icons|WebSitesInner/\\w+)/\\w+\\.png") && !new File(root, path).isFile()) {
				send(exchange, 200, icon(path), "image/png");
			} else {
				sendFile(exchange, new File(root, path));
			}
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		} finally {
			exchange.close();
		}
	}

	private String rankPage(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(root, "rank.json").toPath()), StandardCharsets.UTF_8));
		int page = Integer.parseInt(query.get("curPage"));
		int size = Integer.parseInt(query.get("perPageCount"));
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			JSONObject game = new JSONObject(all.getJSONObject(i).toString());
			game.put("iconUrl", host + game.getString("iconUrl"));
			game.put("downUrl", host + game.getString("downUrl"));
			result.put(game);
		}
		return new JSONObject().put("code", "1").put("result", result).toString();
	}

	private String category(String condition) throws IOException {
		String netdir = condition == null ? "" : condition.replace("netdir=", "").replace("'", "");
		for (String line : Files.readAllLines(new File(root, "categories.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith(netdir + "=")) {
				return line.substring(netdir.length() + 1);
			}
		}
		return "0|0|0";
	}

	/** A 48x48 PNG of one solid disc; the golden-ratio step keeps neighbouring paths' hues apart. */
	private static byte[] icon(String path) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((float) (path.hashCode() * 0.6180339887 % 1), 0.7f, 0.85f));
		g.fillOval(2, 2, 44, 44);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private void sendFile(HttpExchange exchange, File file) throws Exception {
		if (!file.isFile()) {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		long length = file.length();
		long start = 0;
		long end = length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			// A suffix range such as bytes=-500, which HTTP defines as the last 500 bytes, has an
			// empty first bound. It fails Long.parseLong and handle answers it with 500. A list
			// such as bytes=0-9,20-29 fails the same way on its second bound, where HTTP servers
			// may answer each range or the whole file.
			String[] bounds = range.substring(6).split("-", -1);
			start = Long.parseLong(bounds[0].trim());
			if (bounds.length > 1 && bounds[1].trim().length() > 0) {
				end = Math.min(end, Long.parseLong(bounds[1].trim()));
			}
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				send(exchange, 416, new byte[0], "text/plain");
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".apk")
				? "application/vnd.android.package-archive" : "application/octet-stream");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(status, end - start + 1);
		OutputStream out = exchange.getResponseBody();
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			byte[] buffer = new byte[8192];
			long left = end - start + 1;
			while (left > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				out.write(buffer, 0, n);
				out.flush();
				left -= n;
				if (throttle > 0) {
					Thread.sleep(1000L * n / throttle);
				}
			}
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
