/*
 * Wraps the billing endpoints of a REST service behind an OAuth client. Each method builds a
 * RestApiMethod from a relative path and HTTP type, adds a query parameter or JSON body where
 * needed, and passes it to the inherited execute. Both constructors bind the client to the
 * "billing" controller, and one of them also takes a base URL. The two lookups pass a JSON content
 * type and return the reply as a JSONArray; the activation calls either discard the reply or
 * return it as a string.
 */
package mobi.lanvilin.billingsdk;

import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthClient;
import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingAPI extends OAuthClient {
    public static final String APPLICATION_JSON_CONTENT_TYPE = "application/json";
    private static final String CONTROLLER_NAME = "billing";
    private static final String VER_PARAM = "ver";
    /**
     * Sent as the "ver" query parameter, but only by the package listing.
     */
    private static final Integer PACKAGE_VERSION = 2;

    public BillingAPI(final OAuthCredentials oAuthCredentials) throws IOException, HttpException {
	super(CONTROLLER_NAME, oAuthCredentials);
    }

    public BillingAPI(final String baseUrl, final OAuthCredentials oAuthCredentials) throws IOException, HttpException {
	super(baseUrl, CONTROLLER_NAME, oAuthCredentials);
    }

    public JSONArray getAvailablePackages() throws IOException, HttpException {
	RestApiMethod method = new RestApiMethod("packages", RestApiMethod.Type.GET);
	// The package listing is the only request that carries the version, so the query string ends
	// in ver=2.
	method.putParam(VER_PARAM, PACKAGE_VERSION);
	return execute(method, BillingAPI.APPLICATION_JSON_CONTENT_TYPE).getJSONArray();
    }

    public JSONArray getActiveFeatures() throws IOException, HttpException {
	RestApiMethod method = new RestApiMethod("features/active", RestApiMethod.Type.GET);
	return execute(method, BillingAPI.APPLICATION_JSON_CONTENT_TYPE).getJSONArray();
    }

    public void activateCode(final String code) throws IOException, HttpException {
	// The code becomes the last path segment exactly as given, so "ABC" yields
	// license-key/activate/ABC.
	final String temp = "license-key/activate/" + code;
	RestApiMethod method = new RestApiMethod(temp, RestApiMethod.Type.GET);
	execute(method);
    }

    public String activateGooglePlayInAppPurchase(String packageName, String productId, String purchaseToken) throws IOException, HttpException {
	final JSONObject params = new JSONObject();
	try {
	    params.put("packageName", packageName);
	    params.put("productId", productId);
	    params.put("purchaseToken", purchaseToken);
	} catch (JSONException e) {
	    // Wraps the checked JSONException in an unchecked exception, so the method signature
	    // declares only IOException and HttpException.
	    throw new SdkRuntimeException(e);
	}
	RestApiMethod method = new RestApiMethod("googleplay/activate/inapp", RestApiMethod.Type.POST);
	// The POST body is one JSON object with the three fields set above.
	method.setContent(JsonRestApiContent.create(params));
	return execute(method).getString();
    }

    public void activateTrial(String code) throws IOException, HttpException {
	// Builds the path the same way as activateCode, with the code as the last segment as given.
	final String temp = "trial/activate/" + code;
	RestApiMethod method = new RestApiMethod(temp, RestApiMethod.Type.GET);
	execute(method);
    }
}
