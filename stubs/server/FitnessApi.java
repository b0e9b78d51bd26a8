package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the REST API stand-in (see ApiServer): the fitness web API, kept in memory. The connect
 * page (/v7.0/oauth2/authorize/) sends the browser back to its redirect_uri with a new code; a code
 * is exchanged once for a token (/v7.0/oauth2/access_token/); a token is revoked
 * (/v7.0/oauth2/revoke/); a valid token gets the profile photo of an id
 * (/v7.0/user_profile_photo/{id}/). Anything else is refused.
 */
final class FitnessApi implements HttpHandler {
    private final Set<String> codes = new HashSet<>();
    private final Map<String, String> usersByToken = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = ApiServer.form("GET".equals(exchange.getRequestMethod()) ? query : ApiServer.readText(exchange));
        String user = usersByToken.get(ApiServer.bearerToken(exchange));
        if (path.equals("/v7.0/oauth2/authorize/") && form.containsKey("redirect_uri")) {
            String code = UUID.randomUUID().toString();
            codes.add(code);
            exchange.getResponseHeaders().set("Location", form.get("redirect_uri") + "?code=" + code);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (path.equals("/v7.0/oauth2/access_token/") && codes.remove(String.valueOf(form.get("code")))) {
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, UUID.randomUUID().toString());
            ApiServer.respond(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"user_id\":\"" + usersByToken.get(token) + "\"}");
        } else if (path.equals("/v7.0/oauth2/revoke/") && usersByToken.remove(String.valueOf(form.get("token"))) != null) {
            ApiServer.respond(exchange, 200, "{}");
        } else if (path.matches("/v7\\.0/user_profile_photo/[0-9A-Za-z_-]+/") && user != null) {
            String id = path.split("/")[3];
            ApiServer.respond(exchange, 200, "{\"_links\":{\"self\":[{\"id\":\"" + id + "\",\"href\":\"" + path + "\"}]}}");
        } else {
            ApiServer.respond(exchange, path.startsWith("/v7.0/oauth2/") ? 400 : user == null ? 401 : 404, "{\"error\":\"refused\"}");
        }
    }
}
