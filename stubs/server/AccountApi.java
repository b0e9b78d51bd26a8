/*
 * Sends each call to in-memory account handling by its method and path. Sign-up stores the
 * lowercased email with its password and creates a user, login checks the password, and social
 * login creates a user for each new service:token pair. /v1/users/me merges the body into the
 * bearer token's user and returns it. Users are kept by token, tokens by login string and
 * passwords by email, and refreshToken moves a user to a new token in both maps. A missing or
 * unknown token gets 401, an unknown route 404, and bad JSON or a missing field 400.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the REST API stand-in (see ApiServer): accounts and their profiles, kept in memory. Sign up
 * with email and password, log in (a wrong password is refused), sign in with a sign-in service's
 * token (a new token makes a new account), and get or update the user of a bearer token.
 */
final class AccountApi implements HttpHandler {
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, String> tokensByLogin = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            String text = ApiServer.readText(exchange);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            switch (route) {
                case "POST /v1/signup":
                    signUp(exchange, body);
                    break;
                case "POST /v1/login":
                    login(exchange, body);
                    break;
                case "POST /v1/login/social":
                    String login = body.getString("service") + ":" + body.getString("token");
                    if (!tokensByLogin.containsKey(login)) {
                        createUser(login, new JSONObject());
                    }
                    ApiServer.respond(exchange, 200, usersByToken.get(tokensByLogin.get(login)).toString());
                    break;
                case "GET /v1/users/me":
                case "PUT /v1/users/me":
                    JSONObject user = usersByToken.get(ApiServer.bearerToken(exchange));
                    if (user == null) {
                        ApiServer.respond(exchange, 401, "{\"error\":\"not signed in\"}");
                        return;
                    }
                    copyProfile(body, user);
                    ApiServer.respond(exchange, 200, user.toString());
                    break;
                case "POST /v1/logout":
                case "DELETE /v1/users/me":
                case "PUT /v1/users/me/password":
                    signedInCall(exchange, route, body);
                    break;
                default:
                    ApiServer.respond(exchange, 404, "{\"error\":\"no such call\"}");
            }
        } catch (JSONException e) {
            ApiServer.respond(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private void signUp(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String email = body.getString("email").trim().toLowerCase();
        String password = body.getString("password");
        if (!email.contains("@") || password.isEmpty()) {
            ApiServer.respond(exchange, 400, "{\"error\":\"email and password are needed\"}");
        } else if (passwords.containsKey(email)) {
            ApiServer.respond(exchange, 409, "{\"error\":\"email already used\"}");
        } else {
            passwords.put(email, password);
            body.put("email", email);
            ApiServer.respond(exchange, 200, createUser("email:" + email, body).toString());
        }
    }

    private void login(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String email = body.getString("email").trim().toLowerCase();
        if (body.getString("password").equals(passwords.get(email))) {
            ApiServer.respond(exchange, 200, usersByToken.get(tokensByLogin.get("email:" + email)).toString());
        } else {
            ApiServer.respond(exchange, 401, "{\"error\":\"wrong email or password\"}");
        }
    }

    /** Signs the token's user out, deletes the account, or changes its password (a wrong one refused). */
    private void signedInCall(HttpExchange exchange, String route, JSONObject body) throws IOException, JSONException {
        String token = ApiServer.bearerToken(exchange);
        JSONObject user = usersByToken.get(token);
        if (user == null) {
            ApiServer.respond(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        String email = user.optString("email").toLowerCase();
        if (route.startsWith("PUT")) {
            if (!"email".equals(user.optString("authType")) || !body.getString("oldPassword").equals(passwords.get(email)) || body.getString("newPassword").isEmpty()) {
                ApiServer.respond(exchange, 403, "{\"error\":\"wrong password\"}");
                return;
            }
            passwords.put(email, body.getString("newPassword"));
        } else if (route.startsWith("DELETE")) {
            usersByToken.remove(token);
            tokensByLogin.values().remove(token);
            passwords.remove(email);
        } else {
            // The old token ends; the next sign-in gets a new one.
            refreshToken(exchange);
        }
        ApiServer.respond(exchange, 200, "{}");
    }

    private JSONObject createUser(String login, JSONObject profile) throws JSONException {
        String token = UUID.randomUUID().toString();
        JSONObject user = new JSONObject();
        user.put("userId", UUID.randomUUID().toString());
        user.put("accessToken", token);
        copyProfile(profile, user);
        user.put("registerDate", java.time.Instant.now().toString());
        user.put("authType", login.substring(0, login.indexOf(':')));
        user.put("login", login);
        usersByToken.put(token, user);
        tokensByLogin.put(login, token);
        return user;
    }

    /** Copies what the app may change; the id, token and password stay the server's. */
    private static void copyProfile(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("userId") && !key.equals("accessToken") && !key.equals("password")) {
                to.put(key, from.get(key));
            }
        }
    }

    /** The id of the user whose token the call carries; null for none. */
    String userIdOf(HttpExchange exchange) {
        JSONObject user = usersByToken.get(ApiServer.bearerToken(exchange));
        return user == null ? null : user.optString("userId", null);
    }

    /** Gives the user of the call's token a new one, which ends the old; null for no such user. */
    JSONObject refreshToken(HttpExchange exchange) throws JSONException {
        String token = ApiServer.bearerToken(exchange);
        JSONObject user = usersByToken.remove(token);
        if (user != null) {
            String newToken = UUID.randomUUID().toString();
            user.put("accessToken", newToken);
            usersByToken.put(newToken, user);
            tokensByLogin.put(user.getString("login"), newToken);
        }
        return user;
    }
}
