// Stands in for the HTTP plumbing of the remote servers the app calls: reads one request
// (decoded path segments, query, url-encoded or multipart body) and writes the answer.
package stubs;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

final class Req {
    record Upload(String name, byte[] data) {}

    final HttpExchange ex;
    final String[] seg;
    final byte[] body;
    final Map<String, String> p = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        String raw = ex.getRequestURI().getRawPath();
        seg = (raw.startsWith("/") ? raw.substring(1) : raw).split("/", -1);
        for (int i = 0; i < seg.length; i++) seg[i] = dec(seg[i], false);
        body = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery(), true, p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(ct);
        else form(new String(body, ISO_8859_1), true, p);
    }

    String path() { return String.join("/", seg); }

    /** The parameter's value; "" when missing or sent without '='. */
    String get(String k) { String v = p.get(k); return v == null ? "" : v; }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    /** Splits on '&' and the first '='; a bare name maps to null. */
    static void form(String s, boolean plus, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            into.putIfAbsent(dec(e < 0 ? kv : kv.substring(0, e), plus), e < 0 ? null : dec(kv.substring(e + 1), plus));
        }
    }

    /** Lenient percent-decoding to UTF-8: malformed escapes and raw bytes are kept as they are. */
    static String dec(String s, boolean plus) {
        boolean latin = s.chars().allMatch(c -> c < 256);
        byte[] b = s.getBytes(latin ? ISO_8859_1 : UTF_8);
        ByteArrayOutputStream o = new ByteArrayOutputStream(b.length);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff, h, l;
            if (c == '%' && i + 2 < b.length && (h = Character.digit(b[i + 1], 16)) >= 0
                    && (l = Character.digit(b[i + 2], 16)) >= 0) {
                o.write(h * 16 + l);
                i += 2;
            } else o.write(plus && c == '+' ? ' ' : c);
        }
        return new String(o.toByteArray(), UTF_8);
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"");

    private void multipart(String ct) {
        String b = null;
        for (String a : ct.split(";")) {
            a = a.trim();
            if (a.toLowerCase().startsWith("boundary=")) b = a.substring(9).replace("\"", "");
        }
        if (b == null) return;
        byte[] delim = ("\r\n--" + b).getBytes(ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(ISO_8859_1);
        int pos = find(body, ("--" + b).getBytes(ISO_8859_1), 0);
        if (pos < 0) return;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2, next = find(body, delim, start), hdr = find(body, crlf2, start);
            if (next < 0 || hdr < 0 || hdr > next) return;
            String headers = new String(body, start, hdr - start, UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, hdr + 4, next);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    if (!f.group(1).isEmpty()) files.putIfAbsent(n.group(1), new Upload(f.group(1), data));
                } else p.putIfAbsent(n.group(1), new String(data, UTF_8));
            }
            pos = next + delim.length;
        }
    }

    private static int find(byte[] h, byte[] n, int from) {
        outer:
        for (int i = from; i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    void json(int status, JSONObject o) throws IOException {
        send(status, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    void send(int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    void redirect(String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }
}
