/*
 * Stand-in for the app's own server, which cannot be had: a small working replacement on the JDK's HTTP server.
 * Run: java stubs/backend/Backend.java [port] [data folder]      (defaults: 8099 stubs/backend/data)
 *   GET  /<name>[?query]  answers the file <data>/<name>.json (else <data>/<name>.html), or <data>/<name> for a
 *                         name with an extension (pictures, pages, downloads), as its bytes with a type by its
 *                         extension; 404 when there is none
 *   POST /<name>          appends "<name> <body>" to <data>/records.log and answers {"result":0}
 *   POST /login           signs in: {"result":0,"uid":...} for a non-empty "phone" and "pwd", else {"result":1,"reason":...}
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
	private final Path dir;
	private final Map<String, Integer> uids = new HashMap<>();

	Backend(Path dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		Backend b = new Backend(Path.of(args.length > 1 ? args[1] : "stubs/backend/data"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", b::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("backend: http://127.0.0.1:" + port + "/ serving " + b.dir.toAbsolutePath());
	}

	private void handle(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int code = 200;
		String answer;
		if ("POST".equals(x.getRequestMethod())) {
			record(name + " " + body.replaceAll("\\s*\n\\s*", " ") + "\n");
			answer = "login".equals(name) ? login(body) : "{\"result\":0}";
		} else {
			Path f = dir.resolve(name.contains(".") ? name : name + ".json");
			if (!Files.isRegularFile(f))
				f = dir.resolve(name + ".html");
			if (name.matches("\\w[\\w.-]*") && Files.isRegularFile(f)) {
				String type = URLConnection.guessContentTypeFromName(f.toString());
				type = type == null ? "application/octet-stream" : type.matches("text/.*|.*json") ? type + "; charset=utf-8" : type;
				send(x, 200, type, Files.readAllBytes(f));
				return;
			} else {
				code = 404;
				answer = "{\"result\":404,\"reason\":\"no " + name + "\"}";
			}
		}
		send(x, code, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] out) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(out);
		}
	}

	private synchronized void record(String line) throws IOException {
		Files.writeString(dir.resolve("records.log"), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	/** Plain sign-in: any non-empty number and password; each number keeps the uid it first got. */
	private synchronized String login(String body) {
		String phone = field(body, "phone"), pwd = field(body, "pwd");
		if (phone.isEmpty() || pwd.isEmpty())
			return "{\"result\":1,\"reason\":\"请输入手机号和密码\"}";
		Integer uid = uids.computeIfAbsent(phone, p -> 10001 + uids.size());
		return "{\"result\":0,\"uid\":\"" + uid + "\",\"phone\":\"" + phone + "\"}";
	}

	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1).trim() : "";
	}
}
