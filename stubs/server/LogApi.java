package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's log collection and log service, on the replacement server: keeps each
 * log that it is sent. POST /logs takes a gzipped JSON log session with an access_key_id header;
 * POST /log-service/{kind}-sessions takes the JSON summary of a device session. A body that is not
 * JSON gets 400.
 */
public final class LogApi implements HttpHandler {
    /** What the server keeps of one log: its path, the access key that came with it, its JSON. */
    public static final class Entry {
        public final String path;
        public final String accessKey;
        public final JSONObject json;

        Entry(String path, String accessKey, JSONObject json) {
            this.path = path;
            this.accessKey = accessKey;
            this.json = json;
        }
    }

    private static final List<Entry> received = new ArrayList<>();

    /** The logs received so far, oldest first. */
    public static List<Entry> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            ApiServer.respond(exchange, 405, "{}");
            return;
        }
        InputStream body = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        try {
            JSONObject json = new JSONObject(new String(ApiServer.readAll(body), StandardCharsets.UTF_8));
            synchronized (received) {
                received.add(new Entry(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("access_key_id"), json));
            }
            ApiServer.respond(exchange, 200, "{}");
        } catch (JSONException e) {
            ApiServer.respond(exchange, 400, "{\"error\":400}");
        }
    }
}
