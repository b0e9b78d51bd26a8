package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's firmware API, on the replacement server: keeps the firmware images
 * published to it and serves them.
 * POST /sdk/firmware/{hardwareId}?version=V (body: the image) publishes a firmware;
 * GET /sdk/firmware/current/{hardwareId} and /sdk/firmware/{id} describe one as JSON (id,
 * hardwareId, versionNumber, checksum = MD5, downloadUrl); GET /sdk/firmware/files/{id} is the image.
 */
final class FirmwareApi implements HttpHandler {
    private static final String PATH = "/sdk/firmware/";
    private final List<String[]> firmwares = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String query = exchange.getRequestURI().getQuery();
                String version = query != null && query.startsWith("version=") ? query.substring(8) : "";
                ApiServer.respond(exchange, 201, publish(path, version, ApiServer.readAll(exchange.getRequestBody())).toString());
            } else if (path.startsWith("files/")) {
                sendImage(exchange, find(path.substring(6), 0));
            } else if (path.startsWith("current/")) {
                describe(exchange, find(path.substring(8), 1));
            } else {
                describe(exchange, find(path, 0));
            }
        } catch (JSONException e) {
            ApiServer.respond(exchange, 500, "{}");
        }
    }

    private synchronized JSONObject publish(String hardwareId, String version, byte[] image) throws JSONException {
        String id = String.valueOf(firmwares.size() + 1);
        firmwares.add(new String[]{id, hardwareId, version, md5(image)});
        images.add(image);
        return json(firmwares.size() - 1, null);
    }

    /** The index of the firmware whose field (0 id, 1 hardware id) matches, the latest first; -1 if none. */
    private synchronized int find(String value, int field) {
        for (int i = firmwares.size() - 1; i >= 0; i--) {
            if (firmwares.get(i)[field].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private void describe(HttpExchange exchange, int index) throws IOException, JSONException {
        if (index < 0) {
            ApiServer.respond(exchange, 404, "{}");
        } else {
            ApiServer.respond(exchange, 200, json(index, "http://" + exchange.getRequestHeaders().getFirst("Host")).toString());
        }
    }

    private synchronized JSONObject json(int index, String host) throws JSONException {
        String[] firmware = firmwares.get(index);
        JSONObject json = new JSONObject().put("id", firmware[0]).put("hardwareId", firmware[1])
                .put("versionNumber", firmware[2]).put("checksum", firmware[3]);
        return host == null ? json : json.put("downloadUrl", host + PATH + "files/" + firmware[0]);
    }

    private void sendImage(HttpExchange exchange, int index) throws IOException {
        if (index < 0) {
            ApiServer.respond(exchange, 404, "{}");
            return;
        }
        byte[] image;
        synchronized (this) {
            image = images.get(index);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
