package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity part of the vendor's API, on the replacement server: each user (bearer token) sends
 * activity days (POST /v1/activity-days, date yyyy-MM-dd, steps, stepGoal), the last one of a date
 * replacing the one before, and gets those from a date on (GET /v1/activity-days?startDate).
 */
public final class ActivityApi implements HttpHandler {
    /** The days of each token, by date. */
    public static final Map<String, Map<String, JSONObject>> days = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = ApiServer.bearerToken(exchange);
        String query = exchange.getRequestURI().getQuery();
        String answer = null;
        try {
            synchronized (ActivityApi.class) {
                Map<String, JSONObject> own = days.get(token);
                if (own == null) {
                    own = new TreeMap<>();
                    days.put(token, own);
                }
                if (token.isEmpty() || !exchange.getRequestURI().getPath().equals("/v1/activity-days")) {
                    answer = null;
                } else if (exchange.getRequestMethod().equals("POST")) {
                    JSONArray items = new JSONObject(ApiServer.readText(exchange)).getJSONArray("days");
                    for (int i = 0; i < items.length(); i++) {
                        own.put(items.getJSONObject(i).getString("date"), items.getJSONObject(i));
                    }
                    answer = "{}";
                } else {
                    String from = query == null ? "" : query.replaceFirst("^startDate=", "");
                    JSONArray found = new JSONArray();
                    for (JSONObject day : own.values()) {
                        if (day.getString("date").compareTo(from) >= 0) {
                            found.put(day);
                        }
                    }
                    answer = new JSONObject().put("activityDays", found).toString();
                }
            }
        } catch (JSONException e) {
            ApiServer.respond(exchange, 400, "");
            return;
        }
        ApiServer.respondFound(exchange, answer);
    }
}
