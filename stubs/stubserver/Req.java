// A stand-in for the app's backend server: one request to it, parsed. Query string, JSON body
// (Volley), form body and multipart body (the xUtils replacement) all land in one parameter map.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Req {

	public final String path;
	public final String method;

	private final StubServer server;
	private final Map<String, Object> params = new HashMap<String, Object>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Req(StubServer server, HttpExchange ex) throws Exception {
		this.server = server;
		path = ex.getRequestURI().getPath();
		method = ex.getRequestMethod();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = StubServer.readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8);
		if (text.trim().startsWith("{")) {
			JSONObject o = new JSONObject(text.trim());
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				params.put(k, o.get(k));
			}
		} else if (type.toLowerCase().contains("multipart/form-data")) {
			parseMultipart(body, type);
		} else {
			parseForm(text);
		}
	}

	/** A parameter as String ("" if absent or JSON null). */
	public String str(String key) {
		Object v = params.get(key);
		return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
	}

	/** A parameter as int, 0 if absent or not a number. */
	public int integer(String key) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The value as sent: a JSON value from a JSON body, else the String. */
	public Object raw(String key) {
		return params.get(key);
	}

	public boolean has(String key) {
		return params.containsKey(key) || files.containsKey(key);
	}

	/** A multipart file field's bytes, or null. */
	public byte[] file(String key) {
		return files.get(key);
	}

	/** The user the field "token" was issued for, or null. */
	public JSONObject user() {
		return server.user(str("token"));
	}

	private void parseForm(String s) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!k.isEmpty()) {
				params.put(k, v);
			}
		}
	}

	private void parseMultipart(byte[] body, String type) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int from = headEnd + 4;
			int to = next - 2; // CRLF before the next boundary
			byte[] content = new byte[Math.max(0, to - from)];
			System.arraycopy(body, from, content, 0, content.length);
			String name = attr(head, "name");
			if (name != null) {
				if (attr(head, "filename") != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					String v = part.substring(key.length() + 1);
					return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
