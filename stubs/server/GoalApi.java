package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The goal part of the vendor's API (/goal-tracking/), on the replacement server: the goals that
 * each user (bearer token) uploads (POST /goal-tracking/goal), one for each start time, the last
 * upload replacing the one before; GET /goal-tracking/goals lists them.
 */
public final class GoalApi implements HttpHandler {
    /** The goals of each token, by their start time. */
    public static final Map<String, Map<String, JsonObject>> goals = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = ApiServer.bearerToken(exchange);
        if (token.isEmpty()) {
            ApiServer.respond(exchange, 401, "{\"code\":401}");
            return;
        }
        String answer;
        synchronized (GoalApi.class) {
            Map<String, JsonObject> own = goals.get(token);
            if (own == null) {
                own = new LinkedHashMap<>();
                goals.put(token, own);
            }
            if (path.equals("/goal-tracking/goal") && exchange.getRequestMethod().equals("POST")) {
                JsonObject goal = JsonParser.parseString(ApiServer.readText(exchange)).getAsJsonObject();
                own.put(goal.get("startedAt").getAsString(), goal);
                answer = goal.toString();
            } else if (path.equals("/goal-tracking/goals")) {
                JsonArray list = new JsonArray();
                for (JsonObject goal : own.values()) {
                    list.add(goal);
                }
                JsonObject response = new JsonObject();
                response.add("goals", list);
                answer = response.toString();
            } else {
                ApiServer.respond(exchange, 404, "{\"code\":404}");
                return;
            }
        }
        ApiServer.respond(exchange, 200, answer);
    }
}
