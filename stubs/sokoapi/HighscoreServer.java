package sokoapi;

/*
 * Stand-in for the online highscore server of the StartGame program (priratia.io.NetworkIO),
 * which cannot be had. A small HTTP server on localhost:
 *   GET  /sokoapi/view    the stored entries, one "level<TAB>player<TAB>steps<TAB>time" per line
 *   POST /sokoapi/submit  form fields level, player, steps, time (appname is ignored);
 *                         answers "1" when stored, "0" otherwise
 * Entries live in memory only. Start: java -cp target/classes sokoapi.HighscoreServer [port]
 * (default 8099) and start the game with
 *   -Dsokoban.highscore.view=http://localhost:8099/sokoapi/view
 *   -Dsokoban.highscore.submit=http://localhost:8099/sokoapi/submit
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighscoreServer {

	private final List<String> entries = new ArrayList<String>();
	private HttpServer server;

	/** Starts the server on localhost:port (0 picks a free port). */
	public HighscoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/sokoapi/view", this::view);
		server.createContext("/sokoapi/submit", this::submit);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void view(HttpExchange ex) throws IOException {
		StringBuilder sb = new StringBuilder();
		synchronized (entries) {
			for (String e : entries)
				sb.append(e).append('\n');
		}
		answer(ex, sb.toString());
	}

	private void submit(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : read(ex.getRequestBody()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String result = "0";
		try {
			int level = Integer.parseInt(form.get("level"));
			int steps = Integer.parseInt(form.get("steps"));
			int time = Integer.parseInt(form.get("time"));
			String player = form.get("player");
			if (player != null && player.matches("[\\w-]+")) {
				synchronized (entries) {
					entries.add(level + "\t" + player + "\t" + steps + "\t" + time);
				}
				result = "1";
			}
		} catch (NumberFormatException e) {
			// missing or wrong number: not stored
		}
		answer(ex, result + "\n");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString(StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		new HighscoreServer(port);
		System.out.println("Highscore stand-in listening on http://localhost:" + port + "/sokoapi/");
	}
}
