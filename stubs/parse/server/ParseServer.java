// Stand-in for the game's Parse server: a small HTTP server on loopback that keeps the objects it is sent,
// answers queries and counts by equality, and accepts the cloud function sendPushToUser without sending anything.
package parse.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Objects live only in memory and stop() empties them, while Parse Server keeps them in a
 * database. No application id or key header is checked here, whereas Parse Server rejects requests
 * without its application id.
 */
public class ParseServer {
    /** The manifest's com.parse.SERVER_URL points here. */
    public static final int PORT = 1337;
    private static final String PREFIX = "/parse/";

    private static HttpServer server;
    private static final Map<String, Map<String, JSONObject>> classes = new HashMap<>();
    public static final List<String> functionCalls = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(PREFIX, ParseServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        classes.clear();
        functionCalls.clear();
    }

    /** The objects of one class as the server holds them. */
    public static synchronized List<JSONObject> objects(String className) {
        Map<String, JSONObject> objects = classes.get(className);
        return objects == null ? new ArrayList<JSONObject>() : new ArrayList<>(objects.values());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            JSONObject body = readBody(exchange.getRequestBody());
            String method = body.has("_method") ? body.getString("_method") : exchange.getRequestMethod();
            synchronized (ParseServer.class) {
                // Only the functions and classes paths are routed. Parse Server's batch, users and
                // login endpoints end in the 404 branch here.
                if (path[0].equals("functions") && path.length == 2) {
                    answer = callFunction(path[1], body);
                } else if (path[0].equals("classes") && path.length == 2 && method.equals("POST")) {
                    answer = create(path[1], body);
                    status = 201;
                } else if (path[0].equals("classes") && path.length == 2 && method.equals("GET")) {
                    answer = query(path[1], body, exchange.getRequestURI().getRawQuery());
                } else if (path[0].equals("classes") && path.length == 3 && method.equals("PUT")) {
                    answer = update(path[1], path[2], body);
                } else if (path[0].equals("classes") && path.length == 3 && method.equals("GET")) {
                    answer = find(path[1], path[2]);
                } else {
                    answer = error(404, "unknown request " + method + " " + exchange.getRequestURI());
                }
            }
            if (answer.has("error")) {
                status = 400;
            }
        } catch (JSONException e) {
            status = 400;
            answer = error(107, "invalid JSON");
        }
        System.out.println("ParseServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject callFunction(String name, JSONObject params) throws JSONException {
        if (!name.equals("sendPushToUser")) {
            return error(141, "Invalid function: " + name);
        }
        // The call is only recorded in functionCalls and answered with a fixed result; Parse
        // Server would run the deployed cloud code.
        functionCalls.add(name + " " + params);
        return new JSONObject().put("result", "sent to " + params.optString("friendId"));
    }

    private static JSONObject create(String className, JSONObject fields) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("objectId", UUID.randomUUID().toString().substring(0, 10));
        object.put("createdAt", now());
        object.put("updatedAt", object.getString("createdAt"));
        apply(object, fields);
        Map<String, JSONObject> objects = classes.get(className);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            classes.put(className, objects);
        }
        objects.put(object.getString("objectId"), object);
        return new JSONObject().put("objectId", object.get("objectId")).put("createdAt", object.get("createdAt"));
    }

    private static JSONObject update(String className, String objectId, JSONObject fields) throws JSONException {
        JSONObject object = classes.containsKey(className) ? classes.get(className).get(objectId) : null;
        if (object == null) {
            return error(101, "Object not found.");
        }
        object.put("updatedAt", now());
        apply(object, fields);
        return new JSONObject().put("updatedAt", object.get("updatedAt"));
    }

    private static JSONObject find(String className, String objectId) throws JSONException {
        JSONObject object = classes.containsKey(className) ? classes.get(className).get(objectId) : null;
        return object == null ? error(101, "Object not found.") : object;
    }

    private static JSONObject query(String className, JSONObject body, String rawQuery) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, body.get(key).toString());
        }
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        // Keys of where are compared by equality only, through matches. Parse operators such as
        // $gt or $in are not evaluated, and skip, order and keys parameters are ignored, unlike on
        // Parse Server.
        JSONObject where = params.containsKey("where") ? new JSONObject(params.get("where")) : new JSONObject();
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 100;
        JSONArray results = new JSONArray();
        int count = 0;
        for (JSONObject object : objects(className)) {
            if (matches(object, where)) {
                if (count++ < limit) {
                    results.put(object);
                }
            }
        }
        JSONObject answer = new JSONObject().put("results", results);
        if ("1".equals(params.get("count"))) {
            answer.put("count", count);
        }
        return answer;
    }

    /** Equality on every key of where; an array field matches when it holds the value. */
    private static boolean matches(JSONObject object, JSONObject where) throws JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object wanted = where.get(key);
            Object value = object.opt(key);
            if (value instanceof JSONArray) {
                boolean found = false;
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    found |= same(((JSONArray) value).get(i), wanted);
                }
                if (!found) {
                    return false;
                }
            } else if (value == null || !same(value, wanted)) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        return a.toString().equals(b.toString());
    }

    /** Sets plain values and carries out Parse's field operations. */
    private static void apply(JSONObject object, JSONObject fields) throws JSONException {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fields.get(key);
            if (key.startsWith("_") && !key.equals("__type") || key.equals("objectId")) {
                continue;
            }
            if (!(value instanceof JSONObject) || !((JSONObject) value).has("__op")) {
                object.put(key, value);
                continue;
            }
            JSONObject op = (JSONObject) value;
            String name = op.getString("__op");
            JSONArray list = object.optJSONArray(key) == null ? new JSONArray() : object.getJSONArray(key);
            // Operations other than Delete, Increment, Add, AddUnique and Remove, such as
            // AddRelation, leave the field unchanged here, while Parse Server applies them.
            if (name.equals("Delete")) {
                object.remove(key);
            } else if (name.equals("Increment")) {
                object.put(key, object.optLong(key) + op.getLong("amount"));
            } else if (name.equals("Add") || name.equals("AddUnique")) {
                JSONArray objects = op.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    if (name.equals("Add") || !contains(list, objects.get(i))) {
                        list.put(objects.get(i));
                    }
                }
                object.put(key, list);
            } else if (name.equals("Remove")) {
                JSONArray kept = new JSONArray();
                JSONArray objects = op.getJSONArray("objects");
                for (int i = 0; i < list.length(); i++) {
                    if (!contains(objects, list.get(i))) {
                        kept.put(list.get(i));
                    }
                }
                object.put(key, kept);
            }
        }
    }

    private static boolean contains(JSONArray list, Object value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (same(list.get(i), value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8.name()).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
