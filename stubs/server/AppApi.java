package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the vendor's app calls, on the replacement server: the latest version of the app in
 * the store (/v1/app-version/latest) and the versions of the privacy policy and the terms of
 * service (/v1/policy-versions), as a test publishes them; and the renewal of a signed-in user's
 * access token (/v1/token/refresh), which ends the old token.
 */
public final class AppApi implements HttpHandler {
    public static volatile String latestAppVersion = "1.17.2";
    public static volatile String privacyVersion = "1";
    public static volatile String termsVersion = "1";

    private final AccountApi accounts;

    AppApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/v1/app-version/latest")) {
                ApiServer.respond(exchange, 200, new JSONObject().put("appVersion", latestAppVersion).toString());
            } else if (path.equals("/v1/policy-versions")) {
                ApiServer.respond(exchange, 200, new JSONObject().put("privacy", privacyVersion).put("terms", termsVersion).toString());
            } else if (path.equals("/v1/token/refresh") && exchange.getRequestMethod().equals("POST")) {
                JSONObject user = accounts.refreshToken(exchange);
                ApiServer.respond(exchange, user == null ? 401 : 200, user == null ? "{\"error\":\"not signed in\"}" : user.toString());
            } else {
                ApiServer.respond(exchange, 404, "{\"error\":\"no such call\"}");
            }
        } catch (org.json.JSONException e) {
            ApiServer.respond(exchange, 500, "{}");
        }
    }
}
