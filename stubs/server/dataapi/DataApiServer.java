// Stand-in for the YouTube Data API server (JDK only), for runs and tests on this machine. It
// answers playlistItems and live search from a JSON data file, and serves thumbnails from that
// file's folder.
// Run: java stubs/server/dataapi/DataApiServer.java stubs/data.json 8089
// Data: {"playlists": {ID: [{"title", "description", "videoId", "thumbnail"}, ...]},
//        "live": {CHANNEL_ID: [{"title", "videoId"}, ...]}}; a thumbnail not starting with
// "http" is a path below the data file's folder, served at this server's address.
package dataapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataApiServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Data API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/");
    }

    /** Starts serving the data file on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        Map<?, ?> data = (Map<?, ?>) new Parser(Files.readString(dataFile)).value();
        Path folder = dataFile.toAbsolutePath().getParent();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data, folder);
            } catch (RuntimeException e) {
                send(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Map<?, ?> data, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The part parameter is ignored here and the same fields always come back, whereas the
        // real Data API rejects a request that lacks the required part.
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        if (path.startsWith("/thumbs/")) {
            Path file = folder.resolve(path.substring(1)).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                send(exchange, 404, error(404, "No such file"));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(file));
            }
        } else if (!path.endsWith("/playlistItems") && !path.endsWith("/search")) {
            send(exchange, 404, error(404, "Not found"));
        } else if (query.getOrDefault("key", "").isEmpty()) {
            send(exchange, 403, error(403, "The request is missing a valid API key."));
        } else if (path.endsWith("/playlistItems")) {
            List<?> entries = (List<?>) ((Map<?, ?>) data.get("playlists")).get(query.get("playlistId"));
            if (entries == null) {
                send(exchange, 404, error(404, "The playlist identified with the request's playlistId parameter cannot be found."));
                return;
            }
            // This stub sets no upper limit, whereas the real API accepts maxResults only from 0
            // to 50.
            int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            List<Object> items = new ArrayList<>();
            // Only a first page is ever returned: there is no pageToken handling and no
            // nextPageToken, unlike the real API.
            for (int i = 0; i < entries.size() && i < max; i++) {
                Map<?, ?> entry = (Map<?, ?>) entries.get(i);
                Map<String, Object> snippet = new LinkedHashMap<>();
                copy(entry, "title", snippet);
                copy(entry, "description", snippet);
                snippet.put("position", i);
                if (entry.get("thumbnail") != null) {
                    String url = (String) entry.get("thumbnail");
                    // Only the high size is given here, whereas the real API also lists default
                    // and medium, and standard and maxres where they exist.
                    snippet.put("thumbnails", Map.of("high", Map.of("url", url.startsWith("http") ? url : base + url)));
                }
                if (entry.get("videoId") != null) {
                    snippet.put("resourceId", Map.of("kind", "youtube#video", "videoId", entry.get("videoId")));
                }
                // The items here lack the id and etag that the real API sends, and the list
                // response lacks etag and pageInfo.
                items.add(Map.of("kind", "youtube#playlistItem", "snippet", snippet));
            }
            send(exchange, 200, json(Map.of("kind", "youtube#playlistItemListResponse", "items", items)));
        } else {
            List<Object> items = new ArrayList<>();
            Object live = ((Map<?, ?>) data.get("live")).get(query.get("channelId"));
            // The real API requires type=video whenever eventType is set, and it also honours q
            // and maxResults. This stub checks neither: it returns every live entry of the
            // channel, and nothing for any other event type.
            if ("live".equals(query.get("eventType")) && live != null) {
                for (Object o : (List<?>) live) {
                    Map<?, ?> entry = (Map<?, ?>) o;
                    items.add(Map.of("kind", "youtube#searchResult",
                            "id", Map.of("kind", "youtube#video", "videoId", entry.get("videoId")),
                            "snippet", Map.of("title", entry.get("title"), "liveBroadcastContent", "live")));
                }
            }
            send(exchange, 200, json(Map.of("kind", "youtube#searchListResponse", "items", items)));
        }
    }

    private static void copy(Map<?, ?> from, String key, Map<String, Object> to) {
        if (from.get(key) != null) to.put(key, from.get(key));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] error(int code, String message) {
        return json(Map.of("error", Map.of("code", code, "message", message)));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(String.valueOf(e.getKey()), out);
                out.append(':');
                write(e.getValue(), out);
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String sep = "";
            for (Object o : (List<?>) value) {
                out.append(sep);
                write(o, out);
                sep = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    /** Reads JSON into maps, lists, strings, numbers, booleans and null. */
    private static class Parser {
        final String s;
        int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + i);
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + i);
                return list;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { out.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(c);
                }
            }
            return out.toString();
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
