// The sign-in API stand-in (see StubServer.java): check_login_status, get_account_info and refresh
// under /sso/, issuing and checking tokens for the accounts in the data file. The login web page is
// not rebuilt: /sso/login redirects straight to redirect_uri with fresh tokens for the first account
// (what the app's WebView client receives after a login), and tests may call issue() directly.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInApi {
    public static final int ACCESS_TOKEN_SECONDS = 3600;
    public static final long REFRESH_TOKEN_MILLIS = 30L * 24 * 3600 * 1000;

    private final com.google.gson.JsonArray accounts;
    /** token -> (account UID, expiry in epoch ms) */
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();

    private static final class Grant {
        final String uid;
        final long expiresAt;

        Grant(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    /** What a login hands the app. */
    public static final class Tokens {
        public final String accessToken;
        public final String refreshToken;
        public final int expiresIn;

        Tokens(String accessToken, String refreshToken, int expiresIn) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresIn = expiresIn;
        }
    }

    SignInApi(StubServer server) {
        accounts = server.data("accounts.json").getAsJsonArray();
    }

    synchronized void reset() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** Logs the account in: a new access token and refresh token. */
    public synchronized Tokens issue(String uid) {
        if (ContentApi.byId(accounts, "UID", uid) == null) {
            throw new IllegalArgumentException("no account " + uid);
        }
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, new Grant(uid, System.currentTimeMillis() + REFRESH_TOKEN_MILLIS));
        return new Tokens(newAccessToken(uid), refresh, ACCESS_TOKEN_SECONDS);
    }

    /** Ends a session: its refresh token and the account's access tokens stop working. */
    public synchronized void revoke(String refreshToken) {
        Grant grant = refreshTokens.remove(refreshToken);
        if (grant != null) {
            accessTokens.values().removeIf(g -> g.uid.equals(grant.uid));
        }
    }

    /** Lets a refresh token run out: check_login_status then answers 401 (log in again) for it. */
    public synchronized void expire(String refreshToken) {
        Grant grant = refreshTokens.get(refreshToken);
        if (grant != null) {
            refreshTokens.put(refreshToken, new Grant(grant.uid, System.currentTimeMillis()));
        }
    }

    /** The first account's UID (the one /sso/login signs in). */
    public String defaultUid() {
        return ContentApi.text(accounts.get(0).getAsJsonObject(), "UID");
    }

    private String newAccessToken(String uid) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, new Grant(uid, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000L));
        return token;
    }

    private static Grant valid(Map<String, Grant> tokens, String token) {
        Grant grant = token == null ? null : tokens.get(token);
        return grant != null && grant.expiresAt > System.currentTimeMillis() ? grant : null;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/sso/".length());
        if (path.equals("login") && exchange.getRequestMethod().equals("GET")) {
            String redirect = StubServer.first(StubServer.query(exchange), "redirect_uri");
            if (redirect == null) {
                StubServer.send(exchange, 400, StubServer.error("redirect_uri missing"));
                return;
            }
            Tokens t = issue(defaultUid());
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "access_token=" + enc(t.accessToken)
                    + "&refresh_token=" + enc(t.refreshToken) + "&token_type=Bearer&expires_in=" + t.expiresIn;
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StubServer.send(exchange, 405, StubServer.error("method not allowed"));
            return;
        }
        JsonElement raw = StubServer.body(exchange);
        JsonObject body = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
        synchronized (this) {
            switch (path) {
                case "check_login_status":
                    checkLoginStatus(exchange, body);
                    break;
                case "refresh":
                    refresh(exchange, body);
                    break;
                case "get_account_info":
                    accountInfo(exchange, body);
                    break;
                default:
                    StubServer.send(exchange, 404, StubServer.error("not found"));
            }
        }
    }

    /** A live refresh token gets a new access token; an expired one 401 (log in again), an unknown one 400. */
    private void checkLoginStatus(HttpExchange exchange, JsonObject body) throws IOException {
        String refresh = ContentApi.text(body, "refresh_token");
        Grant grant = refresh == null ? null : refreshTokens.get(refresh);
        if (ContentApi.text(body, "client_id") == null || grant == null) {
            StubServer.send(exchange, 400, loginError("INVALID_TOKEN", "unknown refresh token"));
            return;
        }
        if (grant.expiresAt <= System.currentTimeMillis()) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", "");
            answer.put("refresh_token", refresh);
            answer.put("token_type", "Bearer");
            answer.put("expires_in", "0");
            answer.put("continue_detail", "login_required");
            StubServer.send(exchange, 401, answer);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", newAccessToken(grant.uid));
        answer.put("refresh_token", refresh);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", ACCESS_TOKEN_SECONDS);
        StubServer.send(exchange, 200, answer);
    }

    private void refresh(HttpExchange exchange, JsonObject body) throws IOException {
        Grant grant = valid(refreshTokens, ContentApi.text(body, "refresh_token"));
        if (grant == null || ContentApi.text(body, "userKey") == null) {
            StubServer.send(exchange, 401, loginError("FAILED_AUTHORIZE", "refresh token not valid"));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", newAccessToken(grant.uid));
        answer.put("expires_in", ACCESS_TOKEN_SECONDS);
        StubServer.send(exchange, 200, answer);
    }

    private void accountInfo(HttpExchange exchange, JsonObject body) throws IOException {
        Grant grant = valid(accessTokens, ContentApi.text(body, "access_token"));
        if (grant == null || ContentApi.text(body, "userKey") == null) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("errorCode", "FAILED_AUTHORIZE");
            answer.put("error_detail", "access token not valid");
            StubServer.send(exchange, 401, answer);
            return;
        }
        StubServer.send(exchange, 200, ContentApi.byId(accounts, "UID", grant.uid));
    }

    private static Map<String, Object> loginError(String code, String detail) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_code", code);
        answer.put("error_detail", detail);
        return answer;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
