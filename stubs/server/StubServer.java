package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which cannot be had here. It answers the five calls the app
 * makes, form-encoded POSTs as NetworkDataService sends them, from users held in memory and loaded
 * from a data file. A call whose sessionkey is not that of its caller ("uid") answers 9001.
 * Payment is not rebuilt: nothing here changes an expiry; only a test, in-process, may set one.
 *
 * Start: java stubs/server/StubServer.java stubs/server/users.txt [port, default 18089]
 */
public class StubServer implements HttpHandler {

	public static class User {
		public String id, password, sessionKey, vicId, vicPassword, sex, vipGrade;
		public volatile long expiry;
		public final Map<String, String> noteNames = new ConcurrentHashMap<String, String>();
	}

	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/** How many calls have reached the server. */
	public volatile int requests;
	private final HttpServer http;

	/**
	 * Loads the data file, one user a line: id password sessionkey vicid vicpassword sex vipgrade
	 * expiry; and friends' note names as: friend userid frdid notename.
	 */
	public StubServer(Path data, int port) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("friend")) {
				users.get(f[1]).noteNames.put(f[2], f[3]);
			} else if (f.length == 8 && !f[0].startsWith("#")) {
				User user = new User();
				user.id = f[0];
				user.password = f[1];
				user.sessionKey = f[2];
				user.vicId = f[3];
				user.vicPassword = f[4];
				user.sex = f[5];
				user.vipGrade = f[6];
				user.expiry = Long.parseLong(f[7]);
				users.put(user.id, user);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
		new StubServer(Paths.get(args[0]), port);
		System.out.println("stub server on http://127.0.0.1:" + port);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		requests++;
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply = answer(exchange.getRequestURI().getPath(), form);
		byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The JSON reply to a call, or null for a path the server does not serve. */
	private String answer(String path, Map<String, String> form) {
		User caller = users.get(String.valueOf(form.get("uid")));
		if (caller == null || !caller.sessionKey.equals(form.get("sessionkey"))) {
			return status(9001);
		}
		switch (path) {
		case "/alterPassword":
			if (!caller.password.equals(form.get("oldpassword"))) {
				return status(4001);
			}
			caller.password = form.get("newpassword");
			return status(2000);
		case "/verifyVicPW":
			return status(caller.vicId.equals(form.get("vicid"))
					&& caller.vicPassword.equals(form.get("password")) ? 2000 : 4001);
		case "/rest/3.3/friend/entitle":
			caller.noteNames.put(form.get("frdId"), form.get("noteName"));
			return status(2000);
		case "/rest/3.3/user/updateUserInfo":
			caller.sex = form.get("sex");
			return status(2000);
		case "/getUserGrade":
			User user = users.get(String.valueOf(form.get("userid")));
			if (user == null) {
				return status(4004);
			}
			return "{\"status\":2000,\"data\":{\"vipGrade\":\"" + user.vipGrade
					+ "\",\"expirdTime\":\"" + user.expiry + "\"}}";
		default:
			return null;
		}
	}

	private static String status(int status) {
		return "{\"status\":" + status + "}";
	}
}
