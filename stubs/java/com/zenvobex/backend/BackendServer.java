/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that answers the presenters' requests (and the update service's release route) from the data
 * file backend.json beside it in stubs/resources. Follows are kept per user while it runs.
 */
package com.zenvobex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackendServer implements HttpHandler {
    private static BackendServer running;
    // the served data; tests may change it
    public final JsonObject data;
    private final Map<String, Set<String>> followed = new HashMap<>();

    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        return running;
    }

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            answer = answer(path, q);
        }
        int status = answer == null ? 404 : 200;
        byte[] body = (answer == null ? "not found: " + path : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/site/types":
                return data.get("siteTypes");
            case "/site/list":
                return areas("SITE", q.get("gridId"), q.get("typeId"), q.get("keyword"), null);
            case "/monitor/list":
                return areas(q.get("type"), q.get("areaId"), q.get("siteTypeId"), "", q.get("factorId"));
            case "/area/info":
                return areaInfo(q.get("id"));
            case "/area/collect":
                return collect(q.get("userId"), q.get("id"), q.get("flag"));
            case "/area/list":
                return areaList(q.get("userId"));
            case "/factor/list":
                return filter(data.getAsJsonArray("factors"), "type", q.get("type"), null);
            case "/alarm/list":
                return filter(data.getAsJsonArray("alarms"), "type", q.get("type"), null);
            case "/alarm/detail":
                JsonArray found = filter(data.getAsJsonArray("alarms"), "type", q.get("type"), q.get("id"));
                return found.size() == 0 ? null : found.get(0);
            case "/app/release":
                return data.get("release");
            default:
                return null;
        }
    }

    // areas of a kind below areaId, of a site type (empty: all), named with the keyword
    private JsonArray areas(String kind, String areaId, String typeId, String keyword, String factorId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("isMonitor").getAsString().equals(kind) && below(area, areaId)
                    && (typeId.isEmpty() || !area.has("typeId") || area.get("typeId").getAsString().equals(typeId))
                    && area.get("name").getAsString().contains(keyword)) {
                JsonObject copy = area.deepCopy();
                if (factorId != null && area.getAsJsonObject("values").has(factorId)) {
                    copy.add("value", area.getAsJsonObject("values").get(factorId));
                }
                result.add(copy);
            }
        }
        return result;
    }

    private boolean below(JsonObject area, String ancestorId) {
        for (JsonObject parent = find(area.get("parentId").getAsString()); parent != null;
             parent = find(parent.get("parentId").getAsString())) {
            if (parent.get("id").getAsString().equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject find(String id) {
        JsonArray found = filter(data.getAsJsonArray("areas"), "id", "", id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    // items whose key equals value (empty: all), and whose id is id when given
    private static JsonArray filter(JsonArray items, String key, String value, String id) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if ((value.isEmpty() || object.get(key).getAsString().equals(value))
                    && (id == null || object.get("id").getAsString().equals(id))) {
                result.add(object);
            }
        }
        return result;
    }

    private JsonObject areaInfo(String id) {
        JsonObject area = find(id);
        if (area == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.add("contactCurr", area.get("contact"));
        JsonObject parent = find(area.get("parentId").getAsString());
        if (parent != null) {
            info.add("contactEnv", parent.get("contact"));
        }
        info.add("datas", area.get("datas"));
        info.add("latitude", area.get("latitude"));
        info.add("longitude", area.get("longitude"));
        return info;
    }

    // flag "1" follows, "0" unfollows
    private String collect(String userId, String id, String flag) {
        if (find(id) == null) {
            return "false";
        }
        if (!followed.containsKey(userId)) {
            followed.put(userId, new HashSet<String>());
        }
        if ("1".equals(flag)) {
            followed.get(userId).add(id);
        } else {
            followed.get(userId).remove(id);
        }
        return "true";
    }

    private JsonArray areaList(String userId) {
        JsonArray result = new JsonArray();
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(userId);
        if (user != null) {
            for (JsonElement id : user.getAsJsonArray("areas")) {
                result.add(find(id.getAsString()));
            }
        }
        return result;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = (pair + "=").split("=", -1);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return q;
    }
}
