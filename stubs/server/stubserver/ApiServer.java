// Stand-in for the app's API server (plain JDK HttpServer + org.json).
// Started by tests in-process and from the README: java stubserver.ApiServer <port> <catalog.json>
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    static final String[] MOVIE = {"id", "title", "type", "year", "rating", "overview", "posterUrl", "backdropUrl",
            "genres", "season", "episode"};
    static final String[] TRACK = {"type", "label", "language", "codecs", "channelCount", "supported"};
    static final String[] CANDIDATE = {"tmdbId", "title", "year", "overview", "posterUrl"};
    public final JSONObject data;
    final HttpServer server;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Map<String, List<JSONObject>> mine = new HashMap<>();
    final Map<String, Set<String>> requesters = new HashMap<>();

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        try {
            return new ApiServer(port, new JSONObject(Files.readString(dataFile)));
        } catch (JSONException error) {
            throw new IOException(error);
        }
    }

    public final String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public final void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(Integer.parseInt(args[0]), Path.of(args[1])).url());
        Thread.currentThread().join();
    }

    public final void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            // The update package served below is 200 KiB of zero bytes, which no device can
            // install, and each poster is one flat colour picked from the name's hash code.
            if (path.matches("/posters/[\\w.-]+\\.png"))
                send(exchange, 200, "image/png", poster(path.substring(9, path.length() - 4)));
            else if (path.equals("/files/dorsavan-update.apk"))
                send(exchange, 200, "application/vnd.android.package-archive", new byte[200 * 1024]);
            else if (path.startsWith("/api/v1/"))
                json(exchange, 200, api(exchange, path.substring(8), exchange.getRequestMethod()));
            else throw new Fail(404, "Tidak ditemukan.");
        } catch (Exception error) {
            Fail fail = error instanceof Fail ? (Fail) error : new Fail(500, error.toString());
            try {
                json(exchange, fail.code, new JSONObject().put("error", fail.getMessage()));
            } catch (Exception ignored) {
            }
        }
        exchange.close();
    }

    public final JSONObject api(HttpExchange exchange, String route, String method) throws Exception {
        if (route.equals("activate")) {
            need(method, "POST");
            if (text(body(exchange), "code").isBlank()) throw new Fail(400, "Kode aktivasi wajib diisi.");
            // Every non-blank code gets 403 here, so activation never succeeds against this
            // server; a blank one gets 400.
            throw new Fail(403, "Kode aktivasi tidak dikenal.");
        }
        String token = token(exchange);
        String base = url();
        String query = lower(query(exchange).trim());
        need(method, route.equals("requests") ? "POST" : "GET");
        JSONArray results = new JSONArray();
        if (route.matches("titles/[^/]+/stream")) return stream(route.substring(7, route.length() - 7), base);
        switch (route) {
            case "config":
                JSONObject config = new JSONObject(data.getJSONObject("config").toString());
                return config.isNull("updateUrl") ? config
                        : config.put("updateUrl", abs(base, config.get("updateUrl")));
            case "home":
                return home(base);
            case "search":
                for (JSONObject title : titles())
                    if (!query.isEmpty() && (lower(text(title, "title")).contains(query)
                            || lower(text(title, "genres")).contains(query)))
                        results.put(copy(title, MOVIE, base));
                return new JSONObject().put("results", results);
            case "requests/search":
                JSONArray candidates = data.optJSONArray("candidates");
                for (int i = 0; !query.isEmpty() && candidates != null && i < candidates.length(); i++)
                    if (lower(text(candidates.getJSONObject(i), "title")).contains(query))
                        results.put(copy(candidates.getJSONObject(i), CANDIDATE, base));
                return new JSONObject().put("results", results);
            case "requests":
                return request(token, body(exchange));
            case "requests/mine":
                synchronized (this) {
                    for (JSONObject entry : mine.getOrDefault(token, List.of()))
                        results.put(new JSONObject(entry.toString())
                                .put("status", inCatalog(text(entry, "title")) ? "available" : "pending")
                                .put("requesterCount", requesters.get(key(entry)).size()));
                }
                return new JSONObject().put("items", results);
            default:
                throw new Fail(404, "Tidak ditemukan.");
        }
    }

    public final JSONObject home(String base) throws Exception {
        List<JSONObject> all = titles();
        List<JSONObject> top = new ArrayList<>(all);
        List<JSONObject> recent = new ArrayList<>(all);
        top.sort((first, second) -> Double.compare(second.optDouble("rating", 0), first.optDouble("rating", 0)));
        recent.sort((first, second) -> text(second, "added").compareTo(text(first, "added")));
        Map<String, List<JSONObject>> tags = new LinkedHashMap<>();
        Map<String, List<JSONObject>> byGenre = new HashMap<>();
        for (JSONObject title : all) {
            if (!text(title, "group").isEmpty())
                tags.computeIfAbsent(text(title, "group"), name -> new ArrayList<>()).add(title);
            for (String genre : new LinkedHashSet<>(Arrays.asList(text(title, "genres").trim().split("\\s*,\\s*"))))
                if (!genre.isEmpty()) byGenre.computeIfAbsent(genre, name -> new ArrayList<>()).add(title);
        }
        List<String> names = new ArrayList<>(byGenre.keySet());
        names.sort(Comparator.comparing((String name) -> -byGenre.get(name).size()).thenComparing(name -> name));
        JSONArray groups = new JSONArray();
        JSONArray genres = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> entry : tags.entrySet())
            groups.put(new JSONObject().put("name", entry.getKey()).put("movies", list(entry.getValue(), 999, base)));
        for (String genre : names) {
            groups.put(new JSONObject().put("name", genre).put("movies", list(byGenre.get(genre), 999, base)));
            genres.put(new JSONObject().put("name", genre).put("label", byGenre.get(genre).size() + " judul"));
        }
        JSONObject result = new JSONObject().put("topRated", list(top, 12, base)).put("recent", list(recent, 12, base))
                .put("groups", groups).put("genres", genres).put("titleCount", all.size());
        JSONObject featured = top.stream().filter(title -> !title.isNull("backdropUrl")).findFirst()
                .orElse(top.isEmpty() ? null : top.get(0));
        return featured == null ? result : result.put("featured", copy(featured, MOVIE, base));
    }

    public final JSONObject stream(String id, String base) throws Exception {
        JSONObject title = titles().stream().filter(item -> text(item, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "Judul tidak ditemukan."));
        long minutes = title.isNull("durationMin") ? ("movie".equals(text(title, "type")) ? 90 : 45)
                : title.getLong("durationMin");
        JSONArray source = title.optJSONArray("tracks");
        JSONArray tracks = new JSONArray();
        if (source == null) source = data.optJSONArray("defaultTracks");
        for (int i = 0; source != null && i < source.length(); i++)
            tracks.put(copy(source.getJSONObject(i), TRACK, base));
        return new JSONObject().put("url", base + "/media/" + id + ".mp4").put("durationMs", minutes * 60000)
                .put("tracks", tracks);
    }

    public final synchronized JSONObject request(String token, JSONObject body) throws Exception {
        String title = text(body, "title").trim();
        if (title.isEmpty()) throw new Fail(400, "Judul wajib diisi.");
        JSONObject result = new JSONObject().put("title", title);
        if (inCatalog(title)) return result.put("available", true).put("requesterCount", 0);
        JSONObject entry = new JSONObject().put("tmdbId", body.opt("tmdbId")).put("title", title)
                .put("year", body.opt("year"));
        Set<String> who = requesters.computeIfAbsent(key(entry), name -> new HashSet<>());
        who.add(token);
        List<JSONObject> entries = mine.computeIfAbsent(token, name -> new ArrayList<>());
        if (entries.stream().noneMatch(item -> key(item).equals(key(entry)))) entries.add(0, entry);
        return result.put("available", false).put("requesterCount", who.size());
    }

    public final String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        JSONArray revoked = data.optJSONArray("revokedTokens");
        for (int i = 0; revoked != null && i < revoked.length(); i++)
            if (token.equals(revoked.optString(i))) token = "";
        if (token.isEmpty()) throw new Fail(401, "Sesi berakhir, silakan aktivasi ulang.");
        return token;
    }

    public final boolean inCatalog(String name) {
        return titles().stream().anyMatch(title -> text(title, "title").equalsIgnoreCase(name));
    }

    public final List<JSONObject> titles() {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = data.optJSONArray("titles");
        for (int i = 0; array != null && i < array.length(); i++) result.add(array.optJSONObject(i));
        return result;
    }

    static JSONArray list(List<JSONObject> titles, int max, String base) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject title : titles.stream().limit(max).toList()) result.put(copy(title, MOVIE, base));
        return result;
    }

    static JSONObject copy(JSONObject source, String[] keys, String base) throws Exception {
        JSONObject result = new JSONObject();
        for (String name : keys)
            if (!source.isNull(name))
                result.put(name, name.endsWith("Url") ? abs(base, source.get(name)) : source.get(name));
        return result;
    }

    static Object abs(String base, Object value) {
        return value instanceof String && ((String) value).startsWith("/") ? base + value : value;
    }

    static String key(JSONObject entry) {
        return entry.isNull("tmdbId") ? "t:" + lower(text(entry, "title")) : "id:" + entry.opt("tmdbId");
    }

    static String text(JSONObject object, String key) { return object.isNull(key) ? "" : object.optString(key); }

    static String lower(String value) { return value.toLowerCase(Locale.ROOT); }

    static void need(String method, String want) {
        if (!method.equals(want)) throw new Fail(405, "Metode tidak didukung.");
    }

    static JSONObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        try {
            return new JSONObject(text.isBlank() ? "{}" : text);
        } catch (JSONException error) {
            throw new Fail(400, "Body JSON tidak valid.");
        }
    }

    static String query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&"))
            if (part.startsWith("q=")) return URLDecoder.decode(part.substring(2), UTF_8);
        return "";
    }

    static byte[] poster(String name) throws IOException {
        int hash = name.hashCode();
        int rgb = (70 + (hash & 127)) << 16 | (70 + (hash >> 8 & 127)) << 8 | 70 + (hash >> 16 & 127);
        BufferedImage image = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 180; i++) image.setRGB(i % 120, i / 120, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
