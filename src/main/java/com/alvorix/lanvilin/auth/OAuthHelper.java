/*
 * Process-wide holder of the OAuth credentials that other helpers use for server calls. authorize,
 * by login and password or by social token, replaces the credentials and runs the token request.
 * Otherwise getCredentials builds them lazily from the refresh token saved in the tokens
 * preferences. One listener is attached to each credentials object. It writes new access and
 * refresh tokens back to those preferences, and on authorization also copies the user's profile
 * into lanviLinSettings and registers the email with AppboyHelper.
 */
package com.alvorix.lanvilin.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.client.oauth.OAuthTokenEvent;
import mobi.lanvilin.client.oauth.OAuthTokenListener;
import mobi.lanvilin.client.oauth.SocialType;
import mobi.lanvilin.client.oauth.UserInfo;

import org.json.JSONException;

public class OAuthHelper {

    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String REFRESH_TOKEN_KEY = "refreshToken";
    public static final String TOKENS_PREF = "tokens";


    /**
     * Created by the first getInstance call. resetInstance drops it, so the next call reads the
     * preferences and server URL afresh and starts with no credentials.
     */
    private static OAuthHelper instance;

    private OAuthCredentials credentials;
    private SharedPreferences tokenPreferences;
    private String serverUrl;

    private OAuthTokenListener tokenListener = new OAuthTokenListener() {
        @Override
        public void authorize(OAuthTokenEvent oAuthTokenEvent, UserInfo userInfo) {
            Log.d("OAUTH", "authorize token event");
            // Events without a non-empty refresh token are ignored entirely, so neither tokens nor
            // user data are saved.
            if (oAuthTokenEvent.getRefreshToken() != null && !oAuthTokenEvent.getRefreshToken().isEmpty()) {
                tokenPreferences
                        .edit()
                        .putString(REFRESH_TOKEN_KEY, oAuthTokenEvent.getRefreshToken())
                        .putString(ACCESS_TOKEN_KEY, oAuthTokenEvent.getAccessToken())
                        .apply();
                lanviLinSettings.setLogin(userInfo.getLogin());
                lanviLinSettings.setFirstName(userInfo.getFirstName());
                lanviLinSettings.setLastName(userInfo.getLastName());
                lanviLinSettings.setEmail(userInfo.getEmail());
                lanviLinSettings.setUserUri(userInfo.getUri());

                AppboyHelper.authUser(lanviLinApplication.getInstance(), userInfo.getEmail());
            }
        }

        @Override
        public void refreshToken(OAuthTokenEvent oAuthTokenEvent) {
            Log.d("OAUTH", "refresh token event");
            // Same rule as in authorize: a refresh event with an empty or null refresh token
            // leaves the saved tokens unchanged.
            if (oAuthTokenEvent.getRefreshToken() != null && !oAuthTokenEvent.getRefreshToken().isEmpty()) {
                tokenPreferences
                        .edit()
                        .putString(ACCESS_TOKEN_KEY, oAuthTokenEvent.getAccessToken())
                        .putString(REFRESH_TOKEN_KEY, oAuthTokenEvent.getRefreshToken())
                        .apply();
            }
        }
    };

    private OAuthHelper(Context context) {
        tokenPreferences = context.getSharedPreferences(TOKENS_PREF, Context.MODE_PRIVATE);
        // The server URL is captured once; every credentials object built by this instance uses it
        // until resetInstance.
        serverUrl = ServerURLHelper.getURL();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static OAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OAuthHelper(context);
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public void authorize(String login, String password) throws IOException, HttpException, JSONException {
        credentials = OAuthCredentials.builder()
                .clientId("YOUR_CLIENT_ID")
                .clientSecret("YOUR_CLIENT_SECRET")
                .redirectUri("oauth-redirect.example")
                .url(serverUrl)
                .username(login)
                .password(password)
                .build();
        // The listener is added before authorize() so the tokens from this request reach it and
        // get saved.
        credentials.addListener(tokenListener);

        // From here getCredentials returns this object, not any earlier one.
        credentials.authorize();
    }

    public void authorize(SocialType socialType, String token) throws IOException, HttpException, JSONException {
        credentials = OAuthCredentials.builder()
                .clientId("YOUR_CLIENT_ID")
                .clientSecret("YOUR_CLIENT_SECRET")
                .redirectUri("oauth-redirect.example")
                .url(serverUrl)
                .socialAuthorization(socialType, token)
                .build();
        credentials.addListener(tokenListener);

        credentials.authorize();
    }

    public OAuthCredentials getCredentials() {
        // Built only once per instance. If no refresh token is saved, it is built with null.
        if (credentials == null) {
            credentials = OAuthCredentials.builder()
                    .clientId("YOUR_CLIENT_ID")
                    .clientSecret("YOUR_CLIENT_SECRET")
                    .redirectUri("oauth-redirect.example")
                    .url(serverUrl)
                    .refreshToken(getRefreshToken())
                    .build();
            credentials.addListener(tokenListener);
        }
        return credentials;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getRefreshToken() {
        // null until a token event has saved a refresh token.
        return tokenPreferences.getString(REFRESH_TOKEN_KEY, null);
    }

}
