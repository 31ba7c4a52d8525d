/*
 * Stand-in server for tests (not part of the app): one com.sun.net.httpserver server on 127.0.0.1 that acts as the
 * HTTP proxy for every host the app and its ad SDKs name (the real servers can't be had here). It answers from the
 * plain data files beside it (settings.properties, and one folder per host) and from what each request carries.
 * Balances start at 0; only a test (through standin.ServerRule) sets a balance or a switch.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    private HttpServer http;
    final Properties settings = new Properties();
    final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** "METHOD absolute-url" of every request seen, in order */
    final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInServer() {
        try (InputStream in = res("settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        requests.add(ex.getRequestMethod() + " http://" + host + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
        InputStream in = res(host + u.getPath());
        if (in == null) {
            System.err.println("stand-in server: 404 " + requests.get(requests.size() - 1));
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream f = in) {
            send(ex, 200, "application/octet-stream", f.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static InputStream res(String name) {
        return StandInServer.class.getResourceAsStream(name);
    }
}
