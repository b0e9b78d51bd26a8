package server;

import android.content.Context;

import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's REST API, which can't be had here: a small in-memory HTTP server on
 * 127.0.0.1. start() opens it on a free port and points the app's server setting at it (preferences
 * "settings", key "api_base_url"); each part of the API registers its paths below.
 */
public final class ApiServer {
    private static HttpServer server;

    private ApiServer() {
    }

    /** Starts the server once, and points the app at it; returns its base URL. */
    public static synchronized String start(Context context) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            AccountApi accounts = new AccountApi();
            server.createContext("/v1/", accounts);
            server.createContext("/v1/devices", new DeviceApi(accounts));
            server.createContext("/sdk/firmware/", new FirmwareApi());
            server.createContext("/logs", new LogApi());
            server.createContext("/log-service/", new LogApi());
            server.createContext("/v7.0/", new FitnessApi());
            server.createContext("/link/", new MappingSetApi());
            server.createContext("/v1/sleep-", new SleepApi());
            server.createContext("/v1/activity-days", new ActivityApi());
            server.createContext("/weather/", new WeatherApi());
            server.createContext("/goal-tracking/", new GoalApi());
            AppApi app = new AppApi(accounts);
            server.createContext("/v1/app-version/", app);
            server.createContext("/v1/policy-versions", app);
            server.createContext("/v1/token/", app);
            server.start();
        }
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        context.getSharedPreferences(MFProfileConfigurationUtils.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(MFProfileConfigurationUtils.BASE_URL_KEY, baseUrl).commit();
        return baseUrl;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The call's body as text. */
    static String readText(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    /** The bearer token that the call carries; "" for none. */
    static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null ? "" : header.replaceFirst("^Bearer ", "");
    }

    /** The URL-encoded pairs of a query or form body (a=1&b=2), decoded; none for null or "". */
    static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return form;
    }

    /** Answers 200 with the answer, or 404 with no body when there is none. */
    static void respondFound(HttpExchange exchange, String answer) throws IOException {
        respond(exchange, answer == null ? 404 : 200, answer == null ? "" : answer);
    }

    static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
