/*
 * Stand-in server for tests (not part of the app): one com.sun.net.httpserver server on 127.0.0.1 that acts as the
 * HTTP proxy for every host the app and its ad SDKs name (the real servers can't be had here). It answers from the
 * plain data files beside it (data.json, settings.properties, one folder per host for pages, icons and files) and
 * from what each request carries. Balances start at 0 and it gives no points away; only a test (through
 * standin.ServerRule) sets a balance or a switch. Unknown hosts or paths answer 404 and are logged.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Pattern VIDEO_SRC = Pattern.compile(
            "<(?:source|video)\\b[^>]*?\\bsrc=[\"']([^\"']+)[\"']"
                    + "|<a\\b[^>]*?\\bhref=[\"']([^\"']+\\.(?:mp4|3gp|flv|webm|mkv|avi|mov|m4v))[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern POSTER = Pattern.compile(
            "<video\\b[^>]*?\\bposter=[\"']([^\"']+)[\"']|<meta\\b[^>]*?property=[\"']og:image[\"'][^>]*?content=[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private HttpServer http;
    private ExecutorService pool;
    final Properties settings = new Properties();
    final JsonObject data;
    final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** uid handed out per device to requests that came without one */
    final Map<String, String> deviceUids = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(1000);
    /** "METHOD absolute-url" (plus " body" for a request with a body) of every request seen, in order */
    final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInServer() {
        try (InputStream s = res("settings.properties"); InputStream d = res("data.json")) {
            settings.load(s);
            data = JsonParser.parseReader(new InputStreamReader(d, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = ex.getRequestMethod() + " http://" + host + u.getRawPath()
                    + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
            requests.add(body.isEmpty() ? line : line + " " + body);
            Map<String, String> q = query(u.getRawQuery());
            JsonObject json = answer(host, path, q, body);
            if (json != null) {
                send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("track.kakacredit.example") && path.equals("/click") && q.containsKey("to")) {
                ex.getResponseHeaders().set("Location", q.get("to"));
                send(ex, 302, "text/plain", new byte[0]);
            } else if (file(host, path) != null) {
                sendFile(ex, file(host, path), path);
            } else {
                System.err.println("stand-in server: 404 " + line);
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** the JSON answer of an endpoint, null when host and path name none */
    private JsonObject answer(String host, String path, Map<String, String> q, String body) {
        JsonObject o = new JsonObject();
        boolean app = host.equals("www.videoservice.example");
        if ((app || host.equals("www.sites.example")) && path.equals("/site.php")) {
            o.addProperty("ret_code", settings.getProperty("site_ret_code"));
            o.add("sites", data.get("sites"));
            for (String k : new String[]{"sa", "ba", "ia", "oa", "a9", "op"}) o.addProperty(k, settings.getProperty(k));
        } else if (app && path.equals("/pattern.php")) {
            o.addProperty("ret_code", "0");
            o.add("patterns", data.get("patterns"));
        } else if (app && path.equals("/points.php")) {
            return points(q);
        } else if (app && path.equals("/task.php")) {
            o.addProperty("ret_code", "0");
            o.add("tasks", first(data.getAsJsonArray("tasks"), q.get("count")));
        } else if (app && path.equals("/get.php")) {
            return videoDetail(q.get("enurl"));
        } else if (host.equals("api.customizedad.example") && path.equals("/ad/content")) {
            o.addProperty("c", 0);
            o.addProperty("nt", 1800);
            o.add("ads", first(data.getAsJsonArray("content_ads"), q.get("n")));
        } else if (host.equals("api.kakacredit.example") && path.equals("/ngp/ads")) {
            JsonObject d = data.getAsJsonObject("native").deepCopy();
            Matcher n = Pattern.compile("\"n\"\\s*:\\s*(\\d+)").matcher(body);
            d.add("ad", first(d.getAsJsonArray("ad"), n.find() ? n.group(1) : null));
            o.addProperty("c", 0);
            o.add("d", d);
        } else if (host.equals("api.kakacredit.example") && path.equals("/report")) {
            o.addProperty("c", 0);
        } else if (host.equals("update.umeng.example") && path.equals("/check")) {
            o.addProperty("version_code", Integer.parseInt(settings.getProperty("update_version")));
        } else {
            return null;
        }
        return o;
    }

    /**
     * points.php: checks sign = md5(uid + points + secret of the market); m=get answers the balance, any other m
     * spends `points` when the balance suffices. A request without uid gets one that its device keeps.
     */
    private JsonObject points(Map<String, String> q) {
        JsonObject o = new JsonObject();
        String uid = q.getOrDefault("uid", "");
        String secret = settings.getProperty("googleplay".equals(q.get("market")) ? "secret_googleplay" : "secret");
        if (!md5(uid + q.getOrDefault("points", "") + secret).equals(q.get("sign"))) {
            o.addProperty("ret_code", "-1");
            return o;
        }
        if (uid.isEmpty()) {
            uid = deviceUids.computeIfAbsent(q.getOrDefault("device", ""), d -> String.valueOf(nextUid.incrementAndGet()));
        }
        int balance = balances.getOrDefault(uid, 0);
        if (!"get".equals(q.get("m"))) {
            int cost = Integer.parseInt(q.getOrDefault("points", "0"));
            if (cost > balance) {
                o.addProperty("ret_code", "-1");
                return o;
            }
            balance -= cost;
            balances.put(uid, balance);
        }
        o.addProperty("ret_code", "0");
        o.addProperty("points", String.valueOf(balance));
        o.addProperty("uid", uid);
        return o;
    }

    /** get.php: the video sources of the page that enurl names (Base64 of the URL-encoded page URL) */
    private JsonObject videoDetail(String enurl) {
        String pageUrl;
        URI page;
        try {
            byte[] b = Base64.getMimeDecoder().decode(enurl == null ? "" : enurl.replaceAll("\\s", ""));
            pageUrl = URLDecoder.decode(new String(b, StandardCharsets.UTF_8), "UTF-8");
            page = URI.create(pageUrl.replaceFirst("[?#].*", ""));
        } catch (Exception e) {
            return null;
        }
        byte[] html = page.getHost() == null ? null : file(page.getHost(), page.getPath());
        if (html == null) return null;
        String text = new String(html, StandardCharsets.UTF_8);
        JsonObject o = new JsonObject();
        JsonArray formats = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Matcher m = VIDEO_SRC.matcher(text); m.find(); ) {
            URI v = page.resolve(m.group(1) != null ? m.group(1) : m.group(2));
            byte[] f = v.getHost() == null ? null : file(v.getHost(), v.getPath());
            if (f == null || !seen.add(v.toString())) continue;
            String ext = v.getPath().substring(v.getPath().lastIndexOf('.') + 1).toLowerCase();
            JsonObject fmt = new JsonObject();
            fmt.addProperty("format", ext.toUpperCase());
            fmt.addProperty("ext", ext);
            fmt.addProperty("filesize", String.valueOf(f.length));
            fmt.addProperty("url", v.toString());
            formats.add(fmt);
        }
        if (formats.isEmpty()) {
            o.addProperty("ret_code", "-1");
            return o;
        }
        Matcher t = TITLE.matcher(text);
        Matcher p = POSTER.matcher(text);
        JsonArray thumbnails = new JsonArray();
        if (p.find()) {
            JsonObject th = new JsonObject();
            th.addProperty("url", page.resolve(p.group(1) != null ? p.group(1) : p.group(2)).toString());
            thumbnails.add(th);
            o.addProperty("img_url", th.get("url").getAsString());
        }
        JsonObject top = formats.get(0).getAsJsonObject();
        o.addProperty("ret_code", "0");
        o.addProperty("title", t.find() ? t.group(1).trim() : pageUrl);
        for (String k : new String[]{"format", "ext", "filesize", "url"}) o.add(k, top.get(k));
        o.add("formats", formats);
        o.add("thumbnails", thumbnails);
        return o;
    }

    private void sendFile(HttpExchange ex, byte[] f, String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String type = Map.of("html", "text/html; charset=utf-8", "png", "image/png", "mp4", "video/mp4",
                "3gp", "video/3gpp", "apk", "application/vnd.android.package-archive")
                .getOrDefault(ext, "application/octet-stream");
        int from = 0, to = f.length - 1, code = 200;
        Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (r.matches()) {
            from = Integer.parseInt(r.group(1));
            if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + f.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = Arrays.copyOfRange(f, from, to + 1);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            ex.sendResponseHeaders(code, -1);
            ex.close();
        } else if (settings.getProperty("stall", "0").equals("0")) {
            send(ex, code, type, part);
        } else { // setting "stall" = n: the first n bytes now, the rest once a test sets it back to "0"
            int n = Math.min(part.length, Integer.parseInt(settings.getProperty("stall")));
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, part.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(part, 0, n);
                os.flush();
                while (!settings.getProperty("stall").equals("0")) Thread.sleep(20);
                os.write(part, n, part.length - n);
            } catch (InterruptedException e) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** first `count` elements (all when count is absent) */
    private static JsonArray first(JsonArray all, String count) {
        JsonArray out = new JsonArray();
        int n = count == null || count.isEmpty() ? all.size() : Integer.parseInt(count.trim());
        for (JsonElement e : all) if (out.size() < n) out.add(e);
        return out;
    }

    /** query parameters; values are taken as sent ('+' stays '+'), %xx escapes decoded */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // not an escaped value: keep it as sent
            }
            q.put(kv.substring(0, i), v);
        }
        return q;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** the bytes of the data file for host + path, null when there is none */
    private static byte[] file(String host, String path) {
        if (!path.matches(".*/[^/]+\\.[^/]+")) return null; // a file name, not a folder
        try (InputStream in = res(host + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static InputStream res(String name) {
        return StandInServer.class.getResourceAsStream(name);
    }
}
