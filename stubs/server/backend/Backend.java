package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the maker's servers, which can't be reached: a small working backend on the JDK's
 * HTTP server, answering the paths the app calls from one in-memory Store seeded from seed.json.
 * <p>
 * The app reaches it through JVM settings alone, no URL changes: start() listens on free loopback
 * ports and sets http(s).proxyHost/Port to its front proxy, which hands plain requests (absolute
 * form) to an HttpServer and answers CONNECT with a tunnel to an HttpsServer whose key pair,
 * target/backend.jks, the build makes with keytool for every host the app calls; start() also makes
 * TLS clients trust that key. Tests and the start class call Backend.start() before the app runs.
 * <p>
 * To reset the store to the seed: backend.reset() (a test does it in its @Before), or start the
 * program again; nothing is written to disk.
 */
public final class Backend {

    private static final String KEYSTORE = System.getProperty("backend.keystore", "target/backend.jks");
    private static final char[] PASSWORD = "backend".toCharArray();
    private static Backend running;

    /** The one store, for tests to read what the server holds. */
    public final Store store = new Store();
    private final Router router = new Router();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;

    private Backend() {
        register();
    }

    /** Each area's routes, one file each. */
    private void register() {
        AccountRoutes.register(router, store);
        ChatRoutes.register(router, store);
        MineRoutes.register(router, store);
        LiveRoutes.register(router, store);
        ClientRoutes.register(router, store);
        PromoteRoutes.register(router, store);
    }

    /** Starts the backend (or returns the one already running) and points the JVM at it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                Backend backend = new Backend();
                backend.listen();
                running = backend;
            } catch (Exception e) {
                throw new IllegalStateException("backend failed to start", e);
            }
        }
        return running;
    }

    /** Stops the servers and clears the proxy settings. */
    public synchronized void stop() {
        http.stop(0);
        https.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
        threads.shutdownNow();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        synchronized (Backend.class) {
            running = null;
        }
    }

    /** Reloads the seed: everything changed or issued since is forgotten. */
    public void reset() {
        synchronized (store) {
            store.reload();
        }
    }

    private void listen() throws Exception {
        System.setProperty("java.awt.headless", "true");
        File keystoreFile = new File(KEYSTORE);
        if (!keystoreFile.isFile()) {
            throw new IllegalStateException(keystoreFile.getAbsolutePath() + " is missing: the build makes it (mvn generate-test-resources)");
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keys.load(in, PASSWORD);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        SSLContext serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        initJdkTls(serverTls);
        http.createContext("/", exchange -> serve(exchange, "http"));
        https.createContext("/", exchange -> serve(exchange, "https"));
        http.setExecutor(threads);
        https.setExecutor(threads);
        http.start();
        https.start();
        front = new ServerSocket(0, 50, loopback);
        threads.execute(this::acceptLoop);
        trust(keys.getCertificate("backend"));
        String port = String.valueOf(front.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keystoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.err.println("backend: proxy on 127.0.0.1:" + port);
    }

    /**
     * TLS clients trust the JDK's CAs and the backend's certificate. The trustStore property alone
     * is not enough: the JDK reads it once, when the default SSLContext is first made.
     */
    private static void trust(Certificate cert) throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            try (InputStream in = new FileInputStream(cacerts)) {
                trusted.load(in, null);
            }
        } else {
            trusted.load(null, null);
        }
        trusted.setCertificateEntry("backend-local", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    /**
     * Robolectric puts Conscrypt first among the security providers. The JDK's TLS classes read
     * their curve parameters from the first provider when they initialise, and Conscrypt can't give
     * the binary curves, so they would fail for the rest of the JVM. They are initialised here with
     * Conscrypt set aside for that moment.
     */
    private static void initJdkTls(SSLContext tls) {
        Provider[] providers = Security.getProviders();
        int position = 0;
        while (position < providers.length && !"Conscrypt".equals(providers[position].getName())) {
            position++;
        }
        if (position < providers.length) {
            Security.removeProvider("Conscrypt");
        }
        try {
            tls.createSSLEngine();
        } finally {
            if (position < providers.length) {
                Security.insertProviderAt(providers[position], position + 1);
            }
        }
    }

    private void serve(HttpExchange exchange, String scheme) throws IOException {
        int status = 500;
        String url = exchange.getRequestURI().toString();
        try {
            Req req = new Req(exchange, scheme);
            url = req.url;
            Object result;
            synchronized (store) {
                Router.Handler handler = router.find(req.host, req.path);
                String file = store.map("files").path(req.host + req.path).asText(null);
                if (handler != null) {
                    result = handler.handle(req);
                } else if (file != null && "GET".equals(req.method)) {
                    result = new Router.Reply(200, req.path.endsWith(".png") ? "image/png" : "image/jpeg", Base64.getDecoder().decode(file));
                } else {
                    result = new Router.Reply(404, "application/json;charset=UTF-8", Json.error(404, "no such path: " + req.host + req.path).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            Router.Reply reply = result instanceof Router.Reply ? (Router.Reply) result
                    : new Router.Reply(200, "application/json;charset=UTF-8", Json.MAPPER.writeValueAsBytes((JsonNode) result));
            for (String cookie : req.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            status = reply.status;
            exchange.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try {
                exchange.sendResponseHeaders(status, -1);
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
            System.err.println("backend: " + exchange.getRequestMethod() + " " + url + " -> " + status);
        }
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * CONNECT host:port is tunnelled to the HTTPS server, or to the host's own tunnel
     * (Router.tunnel); any other request goes as it is to the HTTP server.
     */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                if (b == '\n') {
                    break;
                }
            }
            String line = head.toString("ISO-8859-1");
            boolean connect = line.startsWith("CONNECT ");
            if (connect) {
                int last = '\n';
                while ((b = in.read()) >= 0 && !(b == '\n' && last == '\n')) {
                    if (b != '\r') {
                        last = b;
                    }
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                Router.Tunnel own = router.tunnel(line.split(" ")[1].replaceAll(":\\d+$", ""));
                if (own != null) {
                    own.open(c);
                    return;
                }
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), (connect ? https : http).getAddress().getPort())) {
                if (!connect) {
                    server.getOutputStream().write(head.toByteArray());
                }
                threads.execute(() -> pipe(server, c));
                pipe(c, server);
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
