package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stand-in server (stubs/server) on 127.0.0.1, a free port, and makes it the HTTP proxy
 * (http.proxyHost/http.proxyPort, http.nonProxyHosts empty); stops it and restores the properties afterwards.
 */
public class ServerRule extends ExternalResource {
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    private final Map<String, String> saved = new HashMap<>();
    private StandInServer server;
    private int port;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        port = server.start();
        // The old values are saved before being overwritten so after() can restore them.
        for (String p : PROPS) saved.put(p, System.getProperty(p));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Empty, so no host bypasses the proxy, not even local ones.
        System.setProperty("http.nonProxyHosts", "");
    }

    @Override
    protected void after() {
        server.stop();
        for (String p : PROPS) {
            // System.setProperty rejects a null value, so a property that was unset is cleared
            // instead.
            if (saved.get(p) == null) System.clearProperty(p);
            else System.setProperty(p, saved.get(p));
        }
    }

    /** sets the points balance of a uid (points.php) */
    public void setBalance(String uid, int points) {
        server.balances.put(uid, points);
    }

    /** the balance the server holds for uid (0 when none) */
    public int balance(String uid) {
        return server.balances.getOrDefault(uid, 0);
    }

    /** sets a switch of site.php (sa, ba, ia, oa, a9, op), its site_ret_code, update_version (settings.properties keys) or stall (see StandInServer) */
    public void setSetting(String key, String value) {
        server.settings.setProperty(key, value);
    }

    /** "METHOD absolute-url" (then " body" when the request had one) of every request the server saw, in order */
    public List<String> requests() {
        // The list is the server's own, so requests made after this call still show up in it.
        return server.requests;
    }

    /** absolute URL of a page/icon/video on the sites host, e.g. url("video1.html") */
    public String url(String path) {
        // The host is reached only through the proxy and is never resolved.
        return "http://www.sites.example/" + path;
    }

    public int port() {
        return port;
    }

    /** runs the main looper (its clock 20 ms a step) until done holds; fails after 10 s */
    public static void waitFor(BooleanSupplier done) {
        // Each step moves the looper clock 20 ms so delayed posts run. The final assert turns a
        // timeout into a failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
