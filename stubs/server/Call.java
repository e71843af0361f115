// Stand-in for the app's own REST server (its sync, sign-in, billing and service endpoints): one
// request as the stand-in server sees it, with the helpers that read it and answer it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps one HttpExchange and reads everything up front: the method, the decoded path with its
 * context roots dropped, the query and the whole body, so later helpers work on those copies. Each
 * answer goes through send, which records status, writes the headers and body and closes the
 * exchange, so a call takes one answer.
 */
final class Call {

    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    static final String OCTETS = "application/octet-stream";

    final HttpExchange exchange;
    final String method;
    /** The path without the context roots ("RESTService", "image-service/resource"), joined by '/'. */
    final String path;
    final List<String> segments;
    final Map<String, String> query;
    final byte[] body;
    int status;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.segments = normalize(exchange.getRequestURI().getRawPath());
        this.path = String.join("/", segments);
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
    }

    /**
     * Splits and decodes the path, dropping the context roots the clients put in front of their
     * controllers: any number of leading "RESTService" segments, and the image service's
     * "image-service/resource".
     */
    private static List<String> normalize(String rawPath) {
        List<String> result = new ArrayList<>();
        for (String part : (rawPath == null ? "" : rawPath).split("/")) {
            if (!part.isEmpty()) {
                result.add(decode(part));
            }
        }
        while (!result.isEmpty() && result.get(0).equalsIgnoreCase("RESTService")) {
            result.remove(0);
        }
        if (result.size() >= 2 && result.get(0).equals("image-service") && result.get(1).equals("resource")) {
            result.subList(0, 2).clear();
        }
        return result;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            result.put(key, value);
        }
        return result;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }

    /** True when the path starts with the given segments (joined by '/') and has {@code more} after them. */
    boolean under(String method, String prefix, int more) {
        return this.method.equals(method) && path.startsWith(prefix + "/")
                && segments.size() == prefix.split("/").length + more;
    }

    String segment(int index) {
        return segments.get(index);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonElement json() {
        String text = text().trim();
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    Map<String, String> form() {
        return parseForm(text());
    }

    String param(String name) {
        return query.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The address the client reached this server by, for links it will follow. */
    String origin() {
        String host = header("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    void json(int code, JsonElement json) throws IOException {
        send(code, JSON, json.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    void text(int code, String text) throws IOException {
        send(code, TEXT, text.getBytes(StandardCharsets.UTF_8), null);
    }

    void error(int code, String field, String message) throws IOException {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty(field, message);
        json(code, json);
    }

    void send(int code, String contentType, byte[] bytes, String fileName) throws IOException {
        status = code;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (fileName != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * The parts of a multipart/form-data body as name, file name and bytes; an empty list when the
     * body is not multipart.
     */
    List<Part> parts() {
        List<Part> result = new ArrayList<>();
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return result;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            result.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), data));
            pos = next;
        }
        return result;
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }
}
