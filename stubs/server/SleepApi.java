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
 * The sleep part of the vendor's API, on the replacement server: each user (bearer token) sends
 * sleep sessions (/v1/sleep-sessions, date and start and end in seconds) and gets sleep days
 * (/v1/sleep-days?startDate&endDate, yyyy-MM-dd), each the minutes of that day's sessions summed.
 */
public final class SleepApi implements HttpHandler {
    /** The sessions of each token, by date then start (seconds): the end (seconds). */
    private static final Map<String, Map<String, Map<Long, Long>>> sessions = new HashMap<>();
    /** While true, the sleep-day calls are refused (the server is down for them). */
    public static boolean refuseDays;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = ApiServer.bearerToken(exchange);
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        try {
            synchronized (SleepApi.class) {
                Map<String, Map<Long, Long>> days = sessions.get(token);
                if (days == null) {
                    days = new TreeMap<>();
                    sessions.put(token, days);
                }
                if (token.isEmpty()) {
                    answer = null;
                } else if (path.equals("/v1/sleep-sessions") && exchange.getRequestMethod().equals("POST")) {
                    JSONArray items = new JSONObject(ApiServer.readText(exchange)).getJSONArray("sessions");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (!days.containsKey(item.getString("date"))) {
                            days.put(item.getString("date"), new TreeMap<Long, Long>());
                        }
                        days.get(item.getString("date")).put(item.getLong("startTime"), item.getLong("endTime"));
                    }
                    answer = "{}";
                } else if (path.equals("/v1/sleep-days") && !refuseDays) {
                    Map<String, String> query = ApiServer.form(exchange.getRequestURI().getRawQuery());
                    JSONArray found = new JSONArray();
                    for (Map.Entry<String, Map<Long, Long>> day : days.entrySet()) {
                        if (day.getKey().compareTo(query.get("startDate")) >= 0 && day.getKey().compareTo(query.get("endDate")) <= 0) {
                            long seconds = 0;
                            for (Map.Entry<Long, Long> session : day.getValue().entrySet()) {
                                seconds += session.getValue() - session.getKey();
                            }
                            found.put(new JSONObject().put("date", day.getKey()).put("sleepMinutes", seconds / 60));
                        }
                    }
                    answer = new JSONObject().put("sleepDays", found).toString();
                }
            }
        } catch (JSONException e) {
            ApiServer.respond(exchange, 400, "");
            return;
        }
        ApiServer.respondFound(exchange, answer);
    }
}
