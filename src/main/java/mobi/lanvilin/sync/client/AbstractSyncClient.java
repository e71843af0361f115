/*
 * Base for the sync REST clients: it falls back to a default server URL when none is given,
 * attaches optional OAuth credentials and wraps execute. A request is first tried with retries on
 * IOException; an HTTP 401 triggers one credential refresh and a single plain re-send, and a final
 * status above 201 becomes an HttpException. The overload taking an expected content type builds
 * on that and rejects responses whose content type does not contain the expected string.
 */
package mobi.lanvilin.sync.client;

import android.util.Log;

import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.core.RestApiResponse;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;
import java.net.HttpURLConnection;

import mobi.lanvilin.client.oauth.IllegalContentTypeException;
import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONException;

/**
 * REST - API Client.
 *
 */
public abstract class AbstractSyncClient extends DefaultClient {

    /** default server address. */
    private static final String DEFAULT_SERVER_URL =
            "https://sync-server.example:8080/RESTService";
    
    /**
     * Retry limit for tryExecute; counting starts at 0 and stops once attemptCount reaches 3, so a
     * request is sent up to four times.
     */
    private static final int CONNECTION_ATTEMPTS = 3;

    /** OAuth 2 credentials. */
    private OAuthCredentials credential;

    /**
     * Constructor.
     * 
     * @param credentials
     *            OAuth 2 credentials.
     * @param controllerName
     *            Name of controller.
     */
    public AbstractSyncClient(OAuthCredentials credentials, String controllerName) {
        this(DEFAULT_SERVER_URL, credentials, controllerName);
    }

    /**
     * Constructor.
     * 
     * <p>
     * If serverUrl is null used default server address.
     * </p>
     * <p>
     * Address <code>https://sync-server.example:8080/RESTService</code> is used as
     * default.
     * </p>
     * 
     * @param serverUrl
     *            Server address.
     * @param credentials
     *            OAuth 2 credentials.
     * @param controllerName
     *            Name of controller.
     */
    public AbstractSyncClient(String serverUrl, OAuthCredentials credentials, String controllerName) {
        // A null URL falls back to the default; null credentials leave credential null, which also
        // disables the 401 refresh path in execute.
        super(serverUrl != null ? serverUrl : DEFAULT_SERVER_URL, controllerName);
        if (credentials != null) {
            credential = credentials;
            setCredentials(credential);
        }
    }

    /**
     * Executes the method, retrying on connection errors and once more after
     * refreshing the credentials on 401. Status codes above 201 are thrown as
     * {@link HttpException}.
     */
    @Override
    public RestApiResponse execute(RestApiMethod method) throws IOException, HttpException {
        RestApiResponse result;
        try {
            // Logs the calling stack at debug level on every request; the exception is created
            // only for its trace and never thrown.
            Log.d("SEND_TO_SERVER_EXEC", Log.getStackTraceString(new Exception("Satart sync")));
            result = tryExecute(method, 0);
        } catch (HttpException e) {
            // Refresh only when credentials were given; a 401 without them, and any other HTTP
            // error, is rethrown unchanged.
            if (e.getErrorCode() == HttpURLConnection.HTTP_UNAUTHORIZED && credential != null) { // 401
                try {
                    credential.refresh();
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    // A JSON failure during refresh surfaces as IOException, matching the method's
                    // declared exceptions.
                    throw new IOException(jsonException);
                }
                // The re-send goes straight to super.execute, so it gets no connection retries,
                // and a second 401 propagates without another refresh.
                result = super.execute(method);
            } else {
                throw e;
            }
        }
        // Only 200 and 201 pass here; a 204 reaching this check, for example, is thrown as an
        // HttpException carrying the body.
        if (result.getStatusCode() > 201) {
            Log.d("SEND_TO_SERVER_ERROR", result.getString() + " - " + result.getStatusCode());
            throw new HttpException(result.getString(), result.getStatusCode());
        }

        Log.d("SEND_TO_SERVER_RESP", "Cocde = " + String.valueOf(result.getStatusCode()) + " - " + result.getString());
        return result;
    }

    protected RestApiResponse execute(RestApiMethod method, String expectedContentType) throws IOException, HttpException {
        RestApiResponse response = execute(method);
        // Uses contains rather than equals, so application/json; charset=UTF-8 still matches
        // application/json.
        if (!response.getContentType().contains(expectedContentType)) {
            throw new IllegalContentTypeException(response, expectedContentType);
        }
        return response;
    }

    private RestApiResponse tryExecute(RestApiMethod method, int attemptCount) throws HttpException, IOException {
        try {
            return super.execute(method);
        } catch (IOException e) {
            // Trace: attempts 0, 1 and 2 fail and recurse; attempt 3 fails and rethrows, so the
            // last IOException reaches the caller.
            if (attemptCount >= CONNECTION_ATTEMPTS) {
                throw e;
            }
            return tryExecute(method, attemptCount + 1);
        }
    }

}
