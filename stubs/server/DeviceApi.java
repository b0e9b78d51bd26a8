package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the REST API stand-in (see ApiServer): the users' devices, kept in memory by serial, each
 * with its owner. A device is looked up (404 when never linked, 403 with code 4030 when another
 * account's), linked, updated, taken from another account ("steal"), listed and unlinked.
 */
final class DeviceApi implements HttpHandler {
    private final AccountApi accounts;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    DeviceApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String userId = accounts.userIdOf(exchange);
        if (userId == null) {
            ApiServer.respond(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().replaceFirst("^/v1/devices/?", "").split("/");
            String serial = path[0].toUpperCase();
            JSONObject device = devices.get(serial);
            boolean another = device != null && !userId.equals(device.getString("owner"));
            if (serial.isEmpty() && method.equals("GET")) {
                JSONArray mine = new JSONArray();
                for (JSONObject each : devices.values()) {
                    if (userId.equals(each.getString("owner"))) {
                        mine.put(each);
                    }
                }
                ApiServer.respond(exchange, 200, mine.toString());
                return;
            }
            JSONObject body = method.equals("GET") || method.equals("DELETE") ? new JSONObject()
                    : new JSONObject(ApiServer.readText(exchange));
            if (serial.isEmpty() && method.equals("POST")) {
                serial = body.getString("deviceId").toUpperCase();
                device = devices.get(serial);
                another = device != null && !userId.equals(device.getString("owner"));
            } else if (device == null) {
                ApiServer.respond(exchange, 404, "{\"error\":\"never linked\"}");
                return;
            }
            boolean steal = path.length > 1 && path[1].equals("steal") && method.equals("POST");
            if (another && !steal) {
                ApiServer.respond(exchange, 403, "{\"error\":\"another account's device\",\"code\":4030}");
            } else if (method.equals("DELETE")) {
                devices.remove(serial);
                ApiServer.respond(exchange, 200, device.toString());
            } else if (method.equals("GET")) {
                ApiServer.respond(exchange, 200, device.toString());
            } else {
                JSONObject saved = device == null ? new JSONObject() : device;
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    saved.put(key, body.get(key));
                }
                saved.put("deviceId", serial).put("owner", userId);
                devices.put(serial, saved);
                ApiServer.respond(exchange, 200, saved.toString());
            }
        } catch (JSONException e) {
            ApiServer.respond(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }
}
