// Replacement for the app's backend (which can't be had): request bodies (url-encoded, multipart, JSON).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Form {
    static class Part {
        String fileName;
        byte[] data;
    }

    final Map<String, String> fields = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();

    Form(String contentType, InputStream in) throws IOException {
        byte[] body = readAll(in);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) multipart(body, param(contentType, "boundary"));
        else if (ct.contains("json")) json(new String(body, StandardCharsets.UTF_8));
        else urlEncoded(new String(body, StandardCharsets.UTF_8));
    }

    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void urlEncoded(String s) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void json(String s) {
        JsonElement e = s.trim().isEmpty() ? null : JsonParser.parseString(s);
        if (e == null || !e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet())
            if (en.getValue().isJsonPrimitive()) fields.put(en.getKey(), en.getValue().getAsString());
    }

    private void multipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = param(head, "name"), fileName = param(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    Part p = new Part();
                    p.fileName = fileName;
                    p.data = data;
                    files.put(name, p);
                } else fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
