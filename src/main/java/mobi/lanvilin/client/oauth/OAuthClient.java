/*
 * REST client that gets a token when built and renews it during use. The constructor passes the
 * credentials to the base client and then calls refresh when a refresh token exists, otherwise
 * authorize. Each request goes through the overridden execute, which refreshes the token after a
 * 401 and repeats the request once. The two-argument execute adds a check on the response content
 * type. A malformed token response surfaces as IOException in both places.
 */
package mobi.lanvilin.client.oauth;

import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.core.RestApiResponse;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import org.json.JSONException;

import mobi.lanvilin.client.util.ServerProperties;

public class OAuthClient extends DefaultClient {

    /**
     * Kept so that execute can refresh the same credentials object that was handed to the base
     * client.
     */
    private OAuthCredentials credentials;

    public OAuthClient(final String controllerName, final OAuthCredentials credentials) throws IOException, HttpException {
        this(ServerProperties.url(), controllerName, credentials);
    }

    public OAuthClient(final String url, final String controllerName, final OAuthCredentials credentials) throws IOException, HttpException {
        this(url, controllerName, credentials, true);
    }

    /**
     * With addContextRoot false the url is taken as it is, for server urls that already end with
     * the context root.
     */
    public OAuthClient(final String url, final String controllerName, final OAuthCredentials credentials, final boolean addContextRoot) throws IOException, HttpException {
        // Whether the context root is appended is decided before the base constructor runs. The
        // base client gets its credentials before any token call is made.
        super(addContextRoot ? url + ServerProperties.contextRoot() : url, controllerName);
        this.credentials = credentials;
        setCredentials(credentials);
        try {
            try {
                // A stored refresh token is used first, so a full authorize happens only when
                // there is none.
                if (credentials.getRefreshToken() != null) {
                    credentials.refresh();
                } else {
                    credentials.authorize();
                }
            } catch (HttpException e) {
                // A 401 from either call is retried once through refresh, but only if a refresh
                // token exists at that moment. Any other error, or a 401 with no refresh token, is
                // rethrown.
                if (e.getErrorCode() == 401 && credentials.getRefreshToken() != null) {
                    credentials.refresh();
                } else {
                    throw e;
                }
            }
        } catch (JSONException e) {
            // Token JSON errors are turned into IOException so that callers only handle the
            // declared exceptions.
            throw new IOException("Invalid token response", e);
        }
    }

    /** Refreshes the token; a token response that is not the expected JSON fails as IOException. */
    private void refreshToken() throws IOException, HttpException {
        try {
            credentials.refresh();
        } catch (JSONException e) {
            throw new IOException("Invalid token response", e);
        }
    }

    @Override
    public RestApiResponse execute(RestApiMethod method) throws IOException, HttpException {
        RestApiResponse response;
        try {
            // A 401 is read as an expired token: refresh, then send the same method once more. A
            // second 401 propagates to the caller.
            response = super.execute(method);
        } catch (HttpException e) {
            if (e.getErrorCode() == 401) {
                refreshToken();
                response = super.execute(method);
            } else {
                throw e;
            }
        }
        return response;
    }

    public RestApiResponse execute(RestApiMethod method, String contentType) throws IOException, HttpException {
        RestApiResponse response = execute(method);
        // This is a substring test, so an expected "application/json" accepts "application/json;
        // charset=utf-8".
        if (!response.getContentType().contains(contentType)) {
            throw new IllegalContentTypeException(response, contentType);
        }
        return response;
    }

}
