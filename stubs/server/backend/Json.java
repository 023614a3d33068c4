package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * JSON helpers and the reply envelope that the app's models read (lib.chat.model.BaseResponse:
 * code, errorCode, errorMessage, msg, and the model's own data).
 */
public final class Json {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    private Json() {
    }

    public static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    public static ArrayNode arr() {
        return MAPPER.createArrayNode();
    }

    /** Success: code 200, errorCode 0, msg, and data unless it is null. */
    public static ObjectNode ok(Object data, String msg) {
        ObjectNode reply = obj().put("code", 200).put("errorCode", 0).put("msg", msg);
        if (data != null) {
            reply.set("data", data instanceof JsonNode ? (JsonNode) data : MAPPER.valueToTree(data));
        }
        return reply;
    }

    public static ObjectNode ok(Object data) {
        return ok(data, "success");
    }

    /** Failure: code and errorCode both set to code, the server's message as errorMessage and msg. */
    public static ObjectNode error(int code, String message) {
        return obj().put("code", code).put("errorCode", code).put("errorMessage", message).put("msg", message);
    }

    /** One page of rows (pages from 1) and whether more follow. */
    public static ObjectNode page(List<JsonNode> rows, int page, int size) {
        ArrayNode list = arr();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        ObjectNode data = obj().put("hasNext", from + size < rows.size());
        data.set("list", list);
        return data;
    }

    /** Removes this very node (not an equal one) from list. */
    public static void remove(ArrayNode list, JsonNode item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                list.remove(i);
                return;
            }
        }
    }
}
