package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * The paths the backend serves. Each area registers its own in a file of its own
 * (AccountRoutes.register(router, store), ...), listed in Backend.register().
 */
public final class Router {

    /** Computes the reply from the store and the request: a JsonNode (sent as JSON) or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is not JSON (an image, a file). */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * A host that takes its CONNECT tunnels itself (a websocket server): open gets the client's
     * socket once the tunnel is established, and runs on the tunnel's thread.
     */
    public interface Tunnel {
        void open(java.net.Socket client) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Tunnel> tunnels = new HashMap<>();

    /** CONNECT tunnels to hosts whose first label is hostLabel go to tunnel, not to the HTTPS server. */
    public void tunnel(String hostLabel, Tunnel tunnel) {
        tunnels.put(hostLabel, tunnel);
    }

    Tunnel tunnel(String host) {
        int dot = host.indexOf('.');
        return tunnels.get(dot < 0 ? host : host.substring(0, dot));
    }

    /** path as the app calls it, from the first "/" after the host; served on every host. */
    public void add(String path, Handler handler) {
        put(path, handler);
    }

    /**
     * For a path that several hosts serve differently: only on hosts whose first label is
     * hostLabel ("agent", "agent-app", "auth", "user"...), which is the same in every environment.
     */
    public void add(String hostLabel, String path, Handler handler) {
        put(hostLabel + " " + path, handler);
    }

    private void put(String key, Handler handler) {
        if (routes.put(key, handler) != null) {
            throw new IllegalStateException("route registered twice: " + key);
        }
    }

    Handler find(String host, String path) {
        int dot = host.indexOf('.');
        Handler handler = routes.get((dot < 0 ? host : host.substring(0, dot)) + " " + path);
        return handler != null ? handler : routes.get(path);
    }
}
