/*
 * Stand-in for the trophy service (a game's server that can't be had here): a small HTTPS server on
 * this machine that takes NetworkManager's form POST of uid, name and cat and keeps what it
 * receives. Start it with:
 *   java -cp target/classes trophyservice.TrophyServer <keystore.p12> <password> [port]
 * and point the app at it with -Dtrophy.service.url=https://127.0.0.1:<port>/
 */
package trophyservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TrophyServer {
	private final HttpsServer server;
	private final List<Map<String, String>> received = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	public TrophyServer(String keyStore, String password, int port) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, password.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 200;
		String answer = "{\"result\":\"OK\"}";
		if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("uid")
				|| !form.containsKey("cat")) {
			status = 400;
			answer = "{\"result\":\"a POST of uid, name and cat is expected\"}";
		} else {
			received.add(form);
			System.out.println("Trophy received: " + form);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The trophies received so far, each as its form fields. */
	public List<Map<String, String>> getReceived() {
		return received;
	}

	public String getUrl() {
		return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 8443;
		TrophyServer server = new TrophyServer(args[0], args[1], port);
		System.out.println("Trophy service listening at " + server.getUrl());
	}
}
