// Stand-in for the pharmacy server, on the JDK's HTTP server: IdentificacionUsuario.asp answers the
// registrations of a data file of customers (one line per pharmacy card, ';'-separated, with a header line),
// and ClienteRecibeMensajes.asp checks and records that a push message was received.
// Start it with: java stubs/server/server/PharmacyServer.java PORT [DATA_FILE]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PharmacyServer {
	/** Every request, as its path and query. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Each accepted receipt of a push message, as its query. */
	public final List<String> receipts = Collections.synchronizedList(new ArrayList<String>());
	private final List<String[]> rows = new ArrayList<String[]>();
	private final HttpServer http;

	public PharmacyServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8))
			rows.add(line.split(";", -1));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/IdentificacionUsuario.asp", ex -> answer(ex, identify(query(ex))));
		http.createContext("/ClienteRecibeMensajes.asp", ex -> answer(ex, receive(query(ex))));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private Map<String, String> query(HttpExchange ex) {
		requests.add(ex.getRequestURI().toString());
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private String identify(Map<String, String> q) {
		String[] header = rows.get(0);
		StringBuilder found = new StringBuilder();
		int count = 0;
		for (String[] row : rows.subList(1, rows.size()))
			if (row[0].equals(q.get(header[0])) && row[1].equals(q.get(header[1]))) {
				found.append(",\"Registro").append(++count).append("\":{");
				for (int i = 2; i < header.length; i++)
					found.append(i > 2 ? "," : "").append('"').append(header[i]).append("\":\"")
							.append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
				found.append('}');
			}
		return "{\"datos\":[{\"TotalClientesEncontrados\":" + count + found + "}]}";
	}

	/** Valor4 must be the last six digits of Valor3 x 1971. */
	private String receive(Map<String, String> q) {
		String product = String.valueOf(Long.parseLong(q.getOrDefault("Valor3", "0")) * 1971);
		if (!product.substring(Math.max(0, product.length() - 6)).equals(q.get("Valor4")))
			return "Rechazado";
		receipts.add(q.toString());
		System.out.println("receipt " + q);
		return "Recibido";
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		PharmacyServer s = new PharmacyServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/clientes.csv");
		System.out.println("Pharmacy server stand-in on http://127.0.0.1:" + s.port() + "/");
	}
}
