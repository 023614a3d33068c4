package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it: method, host, path, query and form parameters, multipart
 * parts, a JSON body, cookies; and the cookies the reply sets.
 */
public final class Req {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** The host the app called, without the port. */
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    public final byte[] body;
    final String url;
    final List<String> setCookies = new ArrayList<>();
    private JsonNode json;

    Req(HttpExchange exchange, String scheme) throws IOException {
        URI uri = exchange.getRequestURI();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        String h = uri.getHost() != null ? uri.getHost() : hostHeader == null ? "" : hostHeader;
        method = exchange.getRequestMethod();
        host = h.replaceAll(":\\d+$", "");
        path = uri.getRawPath();
        query = decode(uri.getRawQuery());
        url = scheme + "://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        body = exchange.getRequestBody().readAllBytes();
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || (body.length > 0 && (body[0] == '{' || body[0] == '['))) {
            json = Json.MAPPER.readTree(body);
        } else if (body.length > 0) {
            form.putAll(decode(new String(body, StandardCharsets.UTF_8)));
        }
    }

    /** A query, form or multipart text parameter; null when the request has none. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        Part part = parts.get(name);
        return part != null && part.filename == null ? part.text() : null;
    }

    /** param(name), or "" when absent. */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public Part part(String name) {
        return parts.get(name);
    }

    /** The body read as JSON (a JSON post), or null. */
    public JsonNode json() {
        return json;
    }

    /** Adds a cookie to the reply (Path=/), which the client sends back to this host. */
    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }

    /**
     * Adds a cookie for the host's parent domain (agent-app.test-two.example → test-two.example),
     * which the client sends to every host under it, as a passport cookie is.
     */
    public void setDomainCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Domain=" + host.substring(host.indexOf('.') + 1) + "; Path=/");
    }

    private static Map<String, String> decode(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0 || headStart > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String filename = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String type = head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1") : null;
            parts.put(name, new Part(name, filename, type, data));
            start = next;
        }
    }

    /** text as a whole number, or otherwise when it is not one. */
    public static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public static long longOf(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public static double doubleOf(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
