package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the REST API stand-in (see ApiServer): the weather and geocoding lookups, kept in memory.
 * A place is given (POST /weather/places: name, lat, lng and its temperatures in Celsius: currently,
 * min, max); GET /weather/city?lat=&lng= answers the name of the nearest place, and
 * GET /weather/current?lat=&lng=&unit= its temperatures in that unit (CELSIUS or FAHRENHEIT).
 * With no place given, a lookup is refused.
 */
final class WeatherApi implements HttpHandler {
    private final List<JSONObject> places = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/weather/places") && "POST".equals(exchange.getRequestMethod())) {
                places.add(new JSONObject(ApiServer.readText(exchange)));
                ApiServer.respond(exchange, 200, "{}");
                return;
            }
            Map<String, String> query = ApiServer.form(exchange.getRequestURI().getRawQuery());
            JSONObject place = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")));
            if (place != null && path.equals("/weather/city")) {
                ApiServer.respond(exchange, 200, new JSONObject().put("name", place.getString("name")).toString());
            } else if (place != null && path.equals("/weather/current")) {
                boolean fahrenheit = "FAHRENHEIT".equals(query.get("unit"));
                JSONObject temperature = new JSONObject();
                for (String key : new String[]{"currently", "min", "max"}) {
                    double celsius = place.getDouble(key);
                    temperature.put(key, fahrenheit ? celsius * 9 / 5 + 32 : celsius);
                }
                ApiServer.respond(exchange, 200, new JSONObject().put("temperature", temperature).toString());
            } else {
                ApiServer.respond(exchange, 404, "{\"error\":\"no place\"}");
            }
        } catch (JSONException | RuntimeException e) {
            ApiServer.respond(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** The given place nearest to the position (great-circle distance), or null when none is given. */
    private JSONObject nearest(double lat, double lng) throws JSONException {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject place : places) {
            double dLat = Math.toRadians(place.getDouble("lat") - lat);
            double dLng = Math.toRadians(place.getDouble("lng") - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            if (a < best) {
                best = a;
                nearest = place;
            }
        }
        return nearest;
    }
}
