package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The link part of the vendor's API (/link/), on the replacement server: the mapping sets that each
 * user (bearer token) saves, under the objectId that it gives them, and the default set, featured
 * sets and unsupported actions of each device family, as a test publishes them; each published
 * thing carries the checksum of its content. It also serves the SKU models (each model's group of
 * default mappings) that a test publishes (/link/skus).
 */
public final class MappingSetApi implements HttpHandler {
    /** The saved sets of each token, by objectId. */
    public static final Map<String, Map<String, JsonObject>> savedSets = new HashMap<>();
    private static final Map<String, String> defaults = new HashMap<>();
    private static final Map<String, String> featured = new HashMap<>();
    private static final Map<String, String> unsupportedActions = new HashMap<>();
    private static final Map<String, JsonObject> skuModels = new LinkedHashMap<>();
    /** While true, the saved-set calls are refused (the server is down for them). */
    public static boolean refuseSaves;

    public static synchronized void publishDefault(String family, String setJson) {
        defaults.put(family, withChecksum(JsonParser.parseString(setJson).getAsJsonObject(), setJson).toString());
    }

    public static synchronized void publishFeatured(String family, String setsJson) {
        JsonObject response = new JsonObject();
        response.add("sets", JsonParser.parseString(setsJson));
        response.addProperty("createdTime", System.currentTimeMillis());
        response.addProperty("updatedTime", System.currentTimeMillis());
        featured.put(family, withChecksum(response, setsJson).toString());
    }

    public static synchronized void publishUnsupportedActions(String family, String actions) {
        JsonObject response = new JsonObject();
        response.addProperty("unsupportedAction", actions);
        unsupportedActions.put(family, withChecksum(response, actions).toString());
    }

    public static synchronized void publishSkuModel(String sku, String groupName) {
        JsonObject model = new JsonObject();
        model.addProperty("sku", sku);
        model.addProperty("groupName", groupName);
        skuModels.put(sku, model);
    }

    private static JsonObject withChecksum(JsonObject object, String content) {
        try {
            StringBuilder checksum = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8))) {
                checksum.append(String.format("%02x", b));
            }
            object.addProperty("checksum", checksum.toString());
            return object;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String family = query == null ? "" : query.replaceFirst("^family=", "");
        String token = ApiServer.bearerToken(exchange);
        String answer = null;
        synchronized (MappingSetApi.class) {
            if (path.equals("/link/mapping-sets/default")) {
                answer = defaults.get(family);
            } else if (path.equals("/link/mapping-sets/featured")) {
                answer = featured.get(family);
            } else if (path.equals("/link/unsupported-actions")) {
                answer = unsupportedActions.get(family);
            } else if (path.equals("/link/skus")) {
                JsonArray models = new JsonArray();
                for (JsonObject model : skuModels.values()) {
                    models.add(model);
                }
                answer = models.toString();
            } else if (!refuseSaves && !token.isEmpty() && path.startsWith("/link/mapping-sets")) {
                Map<String, JsonObject> sets = savedSets.get(token);
                if (sets == null) {
                    sets = new LinkedHashMap<>();
                    savedSets.put(token, sets);
                }
                if (exchange.getRequestMethod().equals("POST")) {
                    JsonObject set = JsonParser.parseString(ApiServer.readText(exchange)).getAsJsonObject();
                    if (!set.has("objectId")) {
                        set.addProperty("objectId", UUID.randomUUID().toString());
                    }
                    set.addProperty("updateAt", System.currentTimeMillis());
                    sets.put(set.get("objectId").getAsString(), set);
                    answer = set.toString();
                } else if (exchange.getRequestMethod().equals("DELETE")) {
                    JsonObject deleted = sets.remove(path.substring("/link/mapping-sets/".length()));
                    answer = deleted == null ? null : "{}";
                }
            }
        }
        ApiServer.respondFound(exchange, answer);
    }
}
