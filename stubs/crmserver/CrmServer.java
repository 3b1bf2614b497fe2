/*
 * Stand-in for the company's CRM server, on this machine. It records each login event that the
 * app's HttpUtil sends (empno, event, pageCode), answers 200 to a readable one and 400 to a request
 * without one, and serves a plain index page at every other path.
 *
 * Run: java -cp target/classes crmserver.CrmServer [port]   (port 8080 by default)
 */
package crmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrmServer {

	private static final Pattern FIELD = Pattern.compile("\"(empno|event|pageCode)\"\\s*:\\s*\"([^\"]*)\"");

	private final HttpServer server;
	private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

	/** Starts the server on the port of localhost; 0 takes a free one. */
	public CrmServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/login", this::login);
		server.createContext("/", exchange -> answer(exchange, 200, "<html><body><h1>CRM</h1></body></html>"));
		server.start();
	}

	/** The address to give the app as its setting crm.server. */
	public String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	/** The events received so far, oldest first. */
	public List<Map<String, String>> events() {
		return events;
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> event = new HashMap<>();
		if (query != null && query.startsWith("json=")) {
			Matcher m = FIELD.matcher(URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8));
			while (m.find()) {
				event.put(m.group(1), m.group(2));
			}
		}
		if (event.size() < 3) {
			answer(exchange, 400, "no event");
			return;
		}
		events.add(event);
		System.out.println("CRM server: event " + event);
		answer(exchange, 200, "ok");
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		CrmServer crm = new CrmServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("CRM server: " + crm.address());
	}
}
