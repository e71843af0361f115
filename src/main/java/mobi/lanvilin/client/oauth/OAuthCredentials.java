/*
 * Gets and holds OAuth tokens for one server. authorize chooses a grant from what the builder was
 * given: the social token first, then username and password, or else the refresh token. Both paths
 * end in requestToken, which posts a form, stores the new tokens in the volatile fields and
 * returns the JSON. The listeners are told only after that, with an event that holds the stored
 * tokens. getAuthorizationString reads whatever access token the last successful request stored.
 */
package mobi.lanvilin.client.oauth;

import com.maximchuk.rest.api.client.auth.Credentials;
import com.maximchuk.rest.api.client.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OAuth 2 credentials of the sync server: gets tokens from its token endpoint
 * ({@code <url>/oauth/token}) by password, social token or refresh token grant, tells the
 * listeners of new tokens and authorizes requests with the access token as a bearer token.
 */
public class OAuthCredentials implements Credentials {

    private static final String TOKEN_PATH = "/oauth/token";

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String url;
    private final String username;
    private final String password;
    private final SocialType socialType;
    private final String socialToken;
    /**
     * Null until a token request succeeds; the builder cannot set it.
     */
    private volatile String accessToken;
    /**
     * Seeded from the builder, which lets refresh run without authorize. It is replaced only by a
     * non-empty refresh token in a response.
     */
    private volatile String refreshToken;
    /**
     * Copy-on-write, so listeners added or removed while a loop is notifying do not affect that
     * loop's snapshot.
     */
    private final List<OAuthTokenListener> listeners = new CopyOnWriteArrayList<>();

    private OAuthCredentials(Builder builder) {
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.redirectUri = builder.redirectUri;
        this.url = builder.url;
        this.username = builder.username;
        this.password = builder.password;
        this.socialType = builder.socialType;
        this.socialToken = builder.socialToken;
        this.refreshToken = builder.refreshToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void addListener(OAuthTokenListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OAuthTokenListener listener) {
        listeners.remove(listener);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getAuthorizationString() {
        return "Bearer " + accessToken;
    }

    /**
     * Gets new tokens with the login and password, or the social token, given to the builder.
     */
    public void authorize() throws IOException, HttpException, JSONException {
        Map<String, String> params = new LinkedHashMap<>();
        // Social wins when both are set: a builder given a social token and a username sends only
        // the social grant.
        if (socialType != null) {
            params.put("grant_type", "social");
            params.put("social_type", socialType.name());
            params.put("token", socialToken);
        } else if (username != null) {
            params.put("grant_type", "password");
            params.put("username", username);
            params.put("password", password);
        } else {
            // With neither source set, authorize acts as refresh, and listeners get refreshToken
            // rather than authorize.
            refresh();
            return;
        }
        JSONObject json = requestToken(params);
        // A response without a user object gives a UserInfo with all fields null, never a null
        // UserInfo.
        UserInfo userInfo = UserInfo.fromJson(json.optJSONObject("user"));
        OAuthTokenEvent event = new OAuthTokenEvent(this, accessToken, refreshToken);
        // If a listener throws, the later listeners are skipped and the exception reaches the
        // caller, with the new tokens already stored.
        for (OAuthTokenListener listener : listeners) {
            listener.authorize(event, userInfo);
        }
    }

    /**
     * Gets a new access token with the refresh token. A token response that is not the expected
     * JSON is a JSONException.
     */
    public void refresh() throws IOException, HttpException, JSONException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", "refresh_token");
        // If no refresh token is known, requestToken drops this null entry and the body has no
        // refresh_token field.
        params.put("refresh_token", refreshToken);
        requestToken(params);
        OAuthTokenEvent event = new OAuthTokenEvent(this, accessToken, refreshToken);
        for (OAuthTokenListener listener : listeners) {
            listener.refreshToken(event);
        }
    }

    private JSONObject requestToken(Map<String, String> params) throws IOException, HttpException, JSONException {
        // The map keeps insertion order, so the client fields come last: a password grant's body
        // reads grant_type, username, password, client_id, client_secret, redirect_uri.
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("redirect_uri", redirectUri);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are left out, not sent empty. With no redirect URI, the body ends after
            // client_secret.
            if (param.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Form encoding: a password a b&c goes out as a+b%26c.
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url + TOKEN_PATH).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // From status 400 up, the body is on the error stream; getInputStream would throw an
            // IOException instead.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // A missing stream counts as an empty body: an error then yields an HttpException with
            // an empty message, and a success yields a JSONException.
            String response = in == null ? "" : readAll(in);
            if (code >= 400) {
                throw new HttpException(response, code);
            }
            JSONObject json = new JSONObject(response);
            // A response without access_token throws a JSONException here, so nothing is stored
            // and no listener is told.
            accessToken = json.getString("access_token");
            String newRefreshToken = json.optString("refresh_token", null);
            // An absent or empty refresh_token keeps the current one, so the event may carry the
            // previous refresh token.
            if (newRefreshToken != null && !newRefreshToken.isEmpty()) {
                refreshToken = newRefreshToken;
            }
            return json;
        } finally {
            // Runs on every path, error or success, once the connection has been opened.
            connection.disconnect();
        }
    }

    /**
     * Closes the stream it is given, reads it in 4 KB chunks until the end of the stream and
     * decodes the whole as UTF-8.
     */
    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A user the token endpoint offers to sign in as (the {@code user} object of its response).
     */
    public static class OAuthUser {
        private final String name;

        public OAuthUser(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Every setter is optional and build checks nothing. The grant that authorize uses depends on
     * which of socialAuthorization, username and refreshToken were set.
     */
    public static class Builder {
        private String clientId;
        private String clientSecret;
        private String redirectUri;
        private String url;
        private String username;
        private String password;
        private SocialType socialType;
        private String socialToken;
        private String refreshToken;

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Type and token go together; a null type makes authorize ignore the token.
         */
        public Builder socialAuthorization(SocialType socialType, String token) {
            this.socialType = socialType;
            this.socialToken = token;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public OAuthCredentials build() {
            return new OAuthCredentials(this);
        }
    }
}
