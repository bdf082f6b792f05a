// Test-side stand-in for BeingBird's SOAP web service WebServiceBeingBird.asmx (http://tempuri.org/,
// .NET style) and for the hosts it loads images from. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort, so requests come with absolute URIs and only the path counts.
// SOAP methods are answered from the tab-separated tables in <root>/data, filtered by the request's
// parameters; a GET is answered with the file of that path under <root>/images.
package com.lanvodor.beingbird.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Answers SOAP POSTs to any path ending in WebServiceBeingBird.asmx by taking the METHODS entry
 * named like the first element in the Body, reading its table through read(), narrowing the rows
 * with each filter and writing them back as XML; an unreadable request or unknown method gets a
 * soap:Client fault with status 500. GET and HEAD return files under images, and other methods get
 * 405. Parameters and cells are compared trimmed and lower-cased, and each call reads the .tsv
 * files again, so edited data applies at once. handle() closes every exchange, and an exception
 * there is answered with 500 and its text.
 */
public class StandInServer {

	static final String NS = "http://tempuri.org/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Method, table file (data/TABLE.tsv), row element ("" for a method that answers one object: the
	 * first matching row's fields go straight into the Result), then its filters. "param=Column"
	 * keeps the rows whose Column equals the parameter; a parameter that is not sent reads as empty
	 * (as .NET reads a missing numRuta as 0), so nothing matches. "param?=Column" filters only when
	 * sent. "Column@link.Key": the row's Column is one of the link table's Column values on its rows
	 * whose Key equals the parameter.
	 */
	private static final String[][] METHODS = {
		{"ListadoRutas", "rutas_puntos", "Ruta"},
		{"ListadoRutasNumRutaMapa", "rutas_puntos", "Ruta", "numRuta=RutaNum"},
		{"ListadoRutasDatosIdioma", "rutas_datos", "RutaDatos", "idioma?=Idioma"},
		{"ListadoRutasDatosNumRuta", "rutas_datos", "", "numRuta=RutaNum", "idioma?=Idioma"},
		{"ListadoRazasIdioma", "razas", "Raza", "idioma?=idioma"},
		{"ListadoRutaAve", "razas", "Raza", "numRuta=razaId@rutas_aves.RutaNum", "idioma?=idioma"},
		{"ListadoRazasNombreCientifico", "razas", "", "razaCient=razaCientifica", "idioma?=idioma"},
		{"ListadoViajeDatosIdioma", "viajes", "Viaje", "idioma?=Idioma"},
		{"ListadoCoord", "coordenadas", "Coordenada"},
		{"ListadoCoordNumViaje", "coordenadas", "Coordenada", "viajeNum=ViajeNum"},
		{"ListadoFotos", "fotos", "Foto"},
		{"ListadoAves", "aves", "Ave"},
	};

	private final HttpServer server;
	private final Path data;
	private final Path images;

	public StandInServer(int port, Path root) throws IOException {
		this.data = root.resolve("data");
		this.images = root.resolve("images").toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (Boolean.getBoolean("standin.log")) {
				System.err.println("[stand-in] " + method + " " + ex.getRequestURI());
			}
			if (method.equals("POST") && path.endsWith("WebServiceBeingBird.asmx")) {
				soap(ex);
			} else if (method.equals("GET") || method.equals("HEAD")) {
				file(ex, path);
			} else {
				send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		Element call;
		try (InputStream in = ex.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws, without printing to stderr
			Element body = child(builder.parse(in).getDocumentElement(), "Body");
			call = body == null ? null : child(body, null);
		} catch (Exception e) {
			call = null;
		}
		if (call == null) {
			fault(ex, "Unreadable SOAP request");
			return;
		}
		String name = call.getLocalName();
		String[] spec = null;
		for (String[] m : METHODS) {
			if (m[0].equals(name)) {
				spec = m;
			}
		}
		if (spec == null) {
			fault(ex, "Unknown method " + name);
			return;
		}
		Map<String, String> params = new HashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				params.put(n.getLocalName(), n.getTextContent().trim());
			}
		}

		Table table = read(spec[1]);
		List<String[]> rows = new ArrayList<>(table.rows);
		for (int i = 3; i < spec.length; i++) {
			boolean optional = spec[i].contains("?=");
			String param = spec[i].substring(0, spec[i].indexOf(optional ? "?=" : "="));
			String column = spec[i].substring(spec[i].indexOf('=') + 1);
			if (optional && !params.containsKey(param)) {
				continue;
			}
			String value = params.getOrDefault(param, "").toLowerCase();
			Set<String> allowed = new HashSet<>();
			if (column.contains("@")) {
				String[] j = column.split("[@.]");
				column = j[0];
				Table link = read(j[1]);
				for (String[] r : link.rows) {
					if (r[link.col(j[2])].trim().toLowerCase().equals(value)) {
						allowed.add(r[link.col(column)].trim().toLowerCase());
					}
				}
			} else {
				allowed.add(value);
			}
			int c = table.col(column);
			rows.removeIf(r -> !allowed.contains(r[c].trim().toLowerCase()));
		}

		StringBuilder sb = envelopeStart().append('<').append(name).append("Response xmlns=\"").append(NS).append("\">");
		if (spec[2].isEmpty()) {
			if (!rows.isEmpty()) {
				sb.append('<').append(name).append("Result>");
				fields(sb, table.header, rows.get(0));
				sb.append("</").append(name).append("Result>");
			}
		} else {
			sb.append('<').append(name).append("Result>");
			for (String[] r : rows) {
				sb.append('<').append(spec[2]).append('>');
				fields(sb, table.header, r);
				sb.append("</").append(spec[2]).append('>');
			}
			sb.append("</").append(name).append("Result>");
		}
		sb.append("</").append(name).append("Response></soap:Body></soap:Envelope>");
		send(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void fields(StringBuilder sb, String[] header, String[] row) {
		for (int i = 0; i < header.length; i++) {
			if (row[i].isEmpty()) {
				sb.append('<').append(header[i]).append(" />");
			} else {
				sb.append('<').append(header[i]).append('>').append(escape(row[i]))
						.append("</").append(header[i]).append('>');
			}
		}
	}

	private static void fault(HttpExchange ex, String text) throws IOException {
		StringBuilder sb = envelopeStart().append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>")
				.append(escape(text)).append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		send(ex, 500, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static StringBuilder envelopeStart() {
		return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
	}

	private void file(HttpExchange ex, String path) throws IOException {
		Path file = images.resolve(path.replaceFirst("^/+", "")).normalize();
		if (!file.startsWith(images) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getFileName().toString().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
		byte[] bytes = Files.readAllBytes(file);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, -1);
			return;
		}
		send(ex, 200, type, bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The first child element with this local name (any name when null). */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A data file: blank and "#" lines skipped, the first line left is the header. */
	private record Table(String[] header, List<String[]> rows) {
		int col(String name) {
			int i = Arrays.asList(header).indexOf(name);
			if (i < 0) {
				throw new IllegalArgumentException("No column " + name);
			}
			return i;
		}
	}

	private Table read(String name) throws IOException {
		String[] header = null;
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(name + ".tsv"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t", -1);
			if (header == null) {
				header = fields;
			} else {
				String[] row = Arrays.copyOf(fields, header.length);
				for (int i = 0; i < row.length; i++) {
					row[i] = row[i] == null ? "" : row[i];
				}
				rows.add(row);
			}
		}
		return new Table(header, rows);
	}
}
