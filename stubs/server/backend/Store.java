package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.SecureRandom;

/**
 * The backend's one in-memory store: the tree of seed.json (stubs/server/seed.json, on the test
 * class path), which the handlers read and change. What the server issues at run time (tokens,
 * picture and SMS codes, reset tokens) is kept in the same tree, so reload() forgets it too.
 * Each area adds its collections to seed.json.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ObjectNode data;

    Store() {
        reload();
    }

    /** Back to the seed file's content. */
    public synchronized void reload() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path (stubs/server)");
            }
            data = (ObjectNode) Json.MAPPER.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The whole tree. */
    public ObjectNode data() {
        return data;
    }

    /** A top-level array of the seed ("accounts", "cities"...), made empty when absent. */
    public ArrayNode list(String name) {
        return data.withArray(name);
    }

    /** A top-level object used as a map ("tokens", "smsCodes"...), made empty when absent. */
    public ObjectNode map(String name) {
        return data.with(name);
    }

    /** The first element of list whose field, as text, equals value; null when none does. */
    public ObjectNode find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonNode item : list(list)) {
            if (value.equals(item.path(field).asText(null))) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    /** One more than the largest numeric field in list (1 for an empty list), as text. */
    public String nextId(String list, String field) {
        long max = 0;
        for (JsonNode item : list(list)) {
            max = Math.max(max, item.path(field).asLong());
        }
        return String.valueOf(max + 1);
    }

    public ObjectNode account(String uid) {
        return find("accounts", "uid", uid);
    }

    public ObjectNode accountByPhone(String phone) {
        return find("accounts", "phone", phone);
    }

    /** The account a login token was issued to, or null. */
    public ObjectNode accountByToken(String token) {
        return token == null || token.isEmpty() ? null : account(map("tokens").path(token).asText(null));
    }

    /**
     * The broker a request is made for: by its token parameter (the app's public parameters), else
     * by the login cookie ppinf, else by its access_token parameter (the older phone passport's
     * login), else by its brokerId or uid parameter. Null when none names an account.
     */
    public ObjectNode broker(Req req) {
        String token = req.text("token");
        if (token.isEmpty() && req.cookie("ppinf") != null) {
            token = req.cookie("ppinf");
        }
        ObjectNode account = accountByToken(token);
        if (account == null) {
            account = accountByToken(req.text("access_token"));
        }
        if (account != null || !token.isEmpty()) {
            return account;
        }
        String id = req.text("brokerId");
        return account(id.isEmpty() ? req.text("uid") : id);
    }

    /** Random lower-case hex of the given length. */
    public static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** Random text of length characters taken from alphabet. */
    public static String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
