// Stand-in for the app's API server (plain JDK HttpServer + org.json).
// Started by tests in-process and from the README: java stubserver.ApiServer <port> <catalog.json>
package stubserver;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import org.json.*;

public class ApiServer {
  static final String[] MOVIE = {"id", "title", "type", "year", "rating", "overview", "posterUrl", "backdropUrl", "genres", "season", "episode"},
      TRACK = {"type", "label", "language", "codecs", "channelCount", "supported"}, CAND = {"tmdbId", "title", "year", "overview", "posterUrl"};
  public final JSONObject data;
  final HttpServer server;
  final ExecutorService pool = Executors.newFixedThreadPool(4);
  final Map<String, List<JSONObject>> mine = new HashMap<>();
  final Map<String, Set<String>> requesters = new HashMap<>();

  static final class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
  private ApiServer(int port, JSONObject data) throws IOException {
    this.data = data;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    server.start();
  }
  public static ApiServer start(int port, Path dataFile) throws IOException {
    try { return new ApiServer(port, new JSONObject(Files.readString(dataFile))); }
    catch (JSONException e) { throw new IOException(e); }
  }
  public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

  public void stop() { server.stop(0); pool.shutdownNow(); }

  public static void main(String[] args) throws Exception {
    System.out.println(start(Integer.parseInt(args[0]), Path.of(args[1])).url());
    Thread.currentThread().join();
  }
  void handle(HttpExchange x) {
    try {
      String p = x.getRequestURI().getPath();
      if (p.matches("/posters/[\\w.-]+\\.png")) send(x, 200, "image/png", poster(p.substring(9, p.length() - 4)));
      else if (p.equals("/files/dorsavan-update.apk")) send(x, 200, "application/vnd.android.package-archive", apk());
      else if (p.startsWith("/api/v1/")) json(x, 200, api(x, p.substring(8), x.getRequestMethod()));
      else throw new Fail(404, "Tidak ditemukan.");
    } catch (Exception e) {
      Fail f = e instanceof Fail ? (Fail) e : new Fail(500, e.toString());
      try { json(x, f.code, new JSONObject().put("error", f.getMessage())); } catch (Exception ignored) { }
    }
    x.close();
  }
  JSONObject api(HttpExchange x, String r, String m) throws Exception {
    if (r.equals("activate")) {
      need(m, "POST");
      if (s(body(x), "code").isBlank()) throw new Fail(400, "Kode aktivasi wajib diisi.");
      throw new Fail(403, "Kode aktivasi tidak dikenal.");
    }
    String tok = token(x), h = x.getRequestHeaders().getFirst("Host");
    String base = "http://" + (h == null || h.isBlank() ? url().substring(7) : h), q = lc(query(x).trim());
    need(m, r.equals("requests") ? "POST" : "GET");
    JSONArray a = new JSONArray();
    if (r.matches("titles/[^/]+/stream")) return stream(r.substring(7, r.length() - 7), base);
    switch (r) {
      case "config":
        JSONObject c = new JSONObject(data.getJSONObject("config").toString());
        return c.isNull("updateUrl") ? c : c.put("updateUrl", abs(base, c.get("updateUrl")));
      case "home": return home(base);
      case "search":
        for (JSONObject t : titles()) if (!q.isEmpty() && (lc(s(t, "title")).contains(q) || lc(s(t, "genres")).contains(q))) a.put(copy(t, MOVIE, base));
        return new JSONObject().put("results", a);
      case "requests/search":
        JSONArray cs = data.optJSONArray("candidates");
        for (int i = 0; !q.isEmpty() && cs != null && i < cs.length(); i++)
          if (lc(s(cs.getJSONObject(i), "title")).contains(q)) a.put(copy(cs.getJSONObject(i), CAND, base));
        return new JSONObject().put("results", a);
      case "requests": return request(tok, body(x));
      case "requests/mine":
        synchronized (this) {
          for (JSONObject e : mine.getOrDefault(tok, List.of()))
            a.put(new JSONObject(e.toString()).put("status", inCatalog(s(e, "title")) ? "available" : "pending")
                .put("requesterCount", requesters.get(key(e)).size()));
        }
        return new JSONObject().put("items", a);
      default: throw new Fail(404, "Tidak ditemukan.");
    }
  }
  JSONObject home(String base) throws Exception {
    List<JSONObject> all = titles(), top = new ArrayList<>(all), rec = new ArrayList<>(all);
    top.sort((a, b) -> Double.compare(b.optDouble("rating", 0), a.optDouble("rating", 0)));
    rec.sort((a, b) -> s(b, "added").compareTo(s(a, "added")));
    Map<String, List<JSONObject>> tags = new LinkedHashMap<>(), gen = new HashMap<>();
    for (JSONObject t : all) {
      if (!s(t, "group").isEmpty()) tags.computeIfAbsent(s(t, "group"), k -> new ArrayList<>()).add(t);
      for (String g : new LinkedHashSet<>(Arrays.asList(s(t, "genres").trim().split("\\s*,\\s*")))) if (!g.isEmpty()) gen.computeIfAbsent(g, k -> new ArrayList<>()).add(t);
    }
    List<String> names = new ArrayList<>(gen.keySet());
    names.sort(Comparator.comparing((String k) -> -gen.get(k).size()).thenComparing(k -> k));
    JSONArray groups = new JSONArray(), genres = new JSONArray();
    for (var e : tags.entrySet()) groups.put(new JSONObject().put("name", e.getKey()).put("movies", list(e.getValue(), 999, base)));
    for (String g : names) {
      groups.put(new JSONObject().put("name", g).put("movies", list(gen.get(g), 999, base)));
      genres.put(new JSONObject().put("name", g).put("label", gen.get(g).size() + " judul"));
    }
    JSONObject o = new JSONObject().put("topRated", list(top, 12, base)).put("recent", list(rec, 12, base))
        .put("groups", groups).put("genres", genres).put("titleCount", all.size());
    JSONObject f = top.stream().filter(t -> !t.isNull("backdropUrl")).findFirst().orElse(top.isEmpty() ? null : top.get(0));
    return f == null ? o : o.put("featured", copy(f, MOVIE, base));
  }
  JSONObject stream(String id, String base) throws Exception {
    JSONObject t = titles().stream().filter(e -> s(e, "id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "Judul tidak ditemukan."));
    long min = t.isNull("durationMin") ? ("movie".equals(s(t, "type")) ? 90 : 45) : t.getLong("durationMin");
    JSONArray src = t.optJSONArray("tracks"), tr = new JSONArray();
    if (src == null) src = data.optJSONArray("defaultTracks");
    for (int i = 0; src != null && i < src.length(); i++) tr.put(copy(src.getJSONObject(i), TRACK, base));
    return new JSONObject().put("url", base + "/media/" + id + ".mp4").put("durationMs", min * 60000).put("tracks", tr);
  }
  synchronized JSONObject request(String tok, JSONObject b) throws Exception {
    String title = s(b, "title").trim();
    if (title.isEmpty()) throw new Fail(400, "Judul wajib diisi.");
    JSONObject o = new JSONObject().put("title", title);
    if (inCatalog(title)) return o.put("available", true).put("requesterCount", 0);
    JSONObject n = new JSONObject().put("tmdbId", b.opt("tmdbId")).put("title", title).put("year", b.opt("year"));
    Set<String> who = requesters.computeIfAbsent(key(n), k -> new HashSet<>());
    who.add(tok);
    List<JSONObject> l = mine.computeIfAbsent(tok, k -> new ArrayList<>());
    if (l.stream().noneMatch(e -> key(e).equals(key(n)))) l.add(0, n);
    return o.put("available", false).put("requesterCount", who.size());
  }
  String token(HttpExchange x) {
    String a = x.getRequestHeaders().getFirst("Authorization");
    String t = a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : "";
    JSONArray rv = data.optJSONArray("revokedTokens");
    for (int i = 0; rv != null && i < rv.length(); i++) if (t.equals(rv.optString(i))) t = "";
    if (t.isEmpty()) throw new Fail(401, "Sesi berakhir, silakan aktivasi ulang.");
    return t;
  }
  boolean inCatalog(String title) { return titles().stream().anyMatch(t -> s(t, "title").equalsIgnoreCase(title)); }

  List<JSONObject> titles() {
    List<JSONObject> l = new ArrayList<>();
    JSONArray a = data.optJSONArray("titles");
    for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
    return l;
  }
  static JSONArray list(List<JSONObject> ts, int max, String base) throws Exception {
    JSONArray a = new JSONArray();
    for (JSONObject t : ts.stream().limit(max).toList()) a.put(copy(t, MOVIE, base));
    return a;
  }
  static JSONObject copy(JSONObject t, String[] keys, String base) throws Exception {
    JSONObject o = new JSONObject();
    for (String k : keys) if (!t.isNull(k)) o.put(k, k.endsWith("Url") ? abs(base, t.get(k)) : t.get(k));
    return o;
  }
  static Object abs(String base, Object v) { return v instanceof String && ((String) v).startsWith("/") ? base + v : v; }
  static String key(JSONObject e) { return e.isNull("tmdbId") ? "t:" + lc(s(e, "title")) : "id:" + e.opt("tmdbId"); }
  static String s(JSONObject o, String k) { return o.isNull(k) ? "" : o.optString(k); }
  static String lc(String v) { return v.toLowerCase(Locale.ROOT); }
  static void need(String m, String want) { if (!m.equals(want)) throw new Fail(405, "Metode tidak didukung."); }

  static JSONObject body(HttpExchange x) throws IOException {
    String b = new String(x.getRequestBody().readAllBytes(), UTF_8);
    try { return new JSONObject(b.isBlank() ? "{}" : b); }
    catch (JSONException e) { throw new Fail(400, "Body JSON tidak valid."); }
  }
  static String query(HttpExchange x) {
    String q = x.getRequestURI().getRawQuery();
    for (String p : q == null ? new String[0] : q.split("&"))
      if (p.startsWith("q=")) return URLDecoder.decode(p.substring(2), UTF_8);
    return "";
  }
  static byte[] poster(String name) throws IOException {
    int h = name.hashCode(), rgb = (70 + (h & 127)) << 16 | (70 + (h >> 8 & 127)) << 8 | 70 + (h >> 16 & 127);
    var img = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
    for (int i = 0; i < 120 * 180; i++) img.setRGB(i % 120, i / 120, rgb);
    var out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }
  static byte[] apk() {
    byte[] b = new byte[200 * 1024];
    int v = 20240601;
    for (int i = 0; i < b.length; i++) b[i] = (byte) ((v = v * 1103515245 + 12345) >>> 16);
    return b;
  }
  static void json(HttpExchange x, int c, JSONObject o) throws IOException { send(x, c, "application/json; charset=utf-8", o.toString().getBytes(UTF_8)); }

  static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, b.length);
    x.getResponseBody().write(b);
  }
}
