/*
 * Stand-in for the environment monitoring web service that the app's SOAP client
 * (sict.basicClass.WebServiceHelper) calls, which cannot be had here. A small HTTP server on the
 * JDK's com.sun.net.httpserver that
 *  - answers each SOAP 1.1 operation (POST, operation = the Body's first element, arguments = its
 *    children by name) with a reply MonitorData computes from the data files in stubs/server/data,
 *    as <op>Response/<op>Result holding <string> items (or one element per WaterData/GasData);
 *  - answers the weather API URL the app names (reached through the http.proxyHost/http.proxyPort
 *    setting, so the request carries the absolute URL; answered by its path, city from the query);
 *  - serves the APK files named in data/versions.tsv under /apk/, with Content-Length.
 * Port: static start(port) (0 = any free port); main reads -Dsysem.port (default 8089).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String WEATHER_PATH = "/apistore/weatherservice/recentweathers";

	private final HttpServer server;
	private final MonitorData data;

	private StubServer(HttpServer server, MonitorData data) {
		this.server = server;
		this.data = data;
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port), data from stubs/server/data. */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer s = new StubServer(http, new MonitorData(new File("stubs/server/data")));
		http.createContext("/", s::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.getInteger("sysem.port", 8089));
		System.out.println("stub monitoring service on http://127.0.0.1:" + s.port() + "/MonitorService");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod())) {
				soap(ex);
			} else if (path.equals(WEATHER_PATH)) {
				send(ex, 200, "application/json; charset=utf-8",
						data.weather(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/apk/") && data.apkFile(path.substring(5)) != null) {
				send(ex, 200, "application/vnd.android.package-archive",
						Files.readAllBytes(data.apkFile(path.substring(5)).toPath()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element envelope = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
		Element request = firstElement(firstElement(envelope));
		String op = request.getLocalName();
		Map<String, String> args = new LinkedHashMap<String, String>();
		for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				args.put(n.getLocalName(), n.getTextContent());
			}
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		List<?> result = data.answer(op, args, "http://" + host);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		if (result == null) {
			sb.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no operation ")
					.append(escape(op)).append("</faultstring></soap:Fault>");
		} else {
			sb.append('<').append(op).append("Response xmlns=\"").append(request.getNamespaceURI()).append("\">");
			sb.append('<').append(op).append("Result>");
			for (Object item : result) {
				if (item instanceof Map) {
					String type = (String) ((Map<?, ?>) item).get("type");
					sb.append('<').append(type).append('>');
					for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
						if (!e.getKey().equals("type")) {
							element(sb, (String) e.getKey(), (String) e.getValue());
						}
					}
					sb.append("</").append(type).append('>');
				} else {
					element(sb, "string", (String) item);
				}
			}
			sb.append("</").append(op).append("Result></").append(op).append("Response>");
		}
		sb.append("</soap:Body></soap:Envelope>");
		send(ex, result == null ? 500 : 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getLocalName());
	}

	private static void element(StringBuilder sb, String name, String text) {
		sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
