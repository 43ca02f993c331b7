// Stands in for every remote server the app calls (the job board, and the Renren, Sina Weibo and
// QQ sign-in and sharing APIs): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, routed by path.
// Use with -Djdk.net.hosts.file=stubs/hosts and -Dstubs.keystore=<PKCS12 file, password changeit>.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class StubServer {
    static final List<JSONObject> POSTS = Collections.synchronizedList(new ArrayList<>());
    static final List<JSONObject> APPLICATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final int MAX_BODY = 2 << 20; // like a web server's body size limit
    private static boolean started;

    private StubServer() {}

    public static synchronized void start() {
        if (started) return;
        List<HttpServer> servers = new ArrayList<>();
        try {
            JobBoard.load(Path.of("stubs", "data", "jobboard.json"));
            String ks = System.getProperty("stubs.keystore");
            if (ks == null) throw new IllegalStateException("system property stubs.keystore is not set");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) { store.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stubs-http");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            servers.add(HttpServer.create(new InetSocketAddress(lo, 80), 50));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
            for (HttpServer s : servers) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
            }
            // The servers' dispatcher threads take their daemon status from the thread that starts them.
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start), "stubs-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            for (HttpServer s : servers) {
                try { s.stop(0); } catch (RuntimeException ignored) { }
            }
            throw new IllegalStateException("stub servers did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers listening on 127.0.0.1:80 and 127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            // Routes by path alone and ignores the Host header, so all hosts share one set of
            // paths, unlike the real services, where each host serves its own.
            if (r.body.length > MAX_BODY) r.json(413, new JSONObject().put("error", "request body over 2 MB"));
            else if (!Platforms.handle(r) && !JobBoard.handle(r))
                r.json(404, new JSONObject().put("error", "not found: /" + r.path()));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) { // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** Each share post received, oldest first: platform ("renren", "sina", "qq"), token, text. */
    public static List<JSONObject> posts() {
        synchronized (POSTS) { return List.copyOf(POSTS); }
    }

    /** Each accepted job application, oldest first: the form's fields except mailpass. */
    public static List<JSONObject> applications() {
        synchronized (APPLICATIONS) { return List.copyOf(APPLICATIONS); }
    }

    /** A copy of the stored profile of this user, or null. */
    public static JSONObject user(String account, String accountType) {
        try {
            return JobBoard.user(account, accountType);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
