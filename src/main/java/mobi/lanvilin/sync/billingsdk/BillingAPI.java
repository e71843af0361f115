/*
 * Wraps the billing controller's REST calls: listing available packages and active features as
 * JSON arrays, and activating a license key, a trial code or a Google Play in-app purchase. The
 * two list calls pass application/json as the expected content type to execute, while the
 * activation calls use the plain execute.
 */
package mobi.lanvilin.sync.billingsdk;

import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.core.RestApiResponse;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.billingsdk.SdkRuntimeException;
import mobi.lanvilin.client.oauth.OAuthClient;
import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * REST Service client for BillingAPI.
 */
public class BillingAPI extends OAuthClient {

    public static final String APPLICATION_JSON_CONTENT_TYPE = "application/json";

    private static final String CONTROLLER_NAME = "billing";
    private static final String VER_PARAM = "ver";
    /**
     * Sent as the ver parameter on the packages request only.
     */
    private static final Integer PACKAGE_VERSION = 2;

    public BillingAPI(OAuthCredentials credentials) throws IOException, HttpException {
        super(CONTROLLER_NAME, credentials);
    }

    public BillingAPI(String serverUrl, OAuthCredentials credentials) throws IOException, HttpException {
        super(serverUrl, CONTROLLER_NAME, credentials);
    }


    public JSONArray getAvailablePackages() throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("packages", RestApiMethod.Type.GET);
        method.putParam(VER_PARAM, PACKAGE_VERSION);
        RestApiResponse response = execute(method, APPLICATION_JSON_CONTENT_TYPE);
        return response.getJSONArray();
    }

    public JSONArray getActiveFeatures() throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("features/active", RestApiMethod.Type.GET);
        RestApiResponse response = execute(method, APPLICATION_JSON_CONTENT_TYPE);
        return response.getJSONArray();
    }

    public void activateCode(String verifyCode) throws IOException, HttpException {
        // The code is concatenated into the path; the response body is ignored, so success means
        // execute returned without throwing.
        RestApiMethod method = new RestApiMethod("license-key/activate/" + verifyCode, RestApiMethod.Type.GET);
        execute(method);
    }

    public String activateGooglePlayInAppPurchase(String packageName, String productId, String purchaseToken)
            throws IOException, HttpException {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares a checked JSONException; it is wrapped in the SDK's unchecked
        // exception so the method's signature lists only I/O and HTTP errors.
        try {
            jsonObject.put("packageName", packageName);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new SdkRuntimeException(e);
        }
        RestApiMethod method = new RestApiMethod("googleplay/activate/inapp", RestApiMethod.Type.POST);
        method.setContent(JsonRestApiContent.create(jsonObject));
        RestApiResponse response = execute(method);
        // Returns the raw response body as a string, unparsed.
        return response.getString();
    }

    public void activateTrial(String trialCode) throws IOException, HttpException {
        // Like activateCode, the trial code is concatenated into the path and only a thrown
        // exception signals failure.
        RestApiMethod method = new RestApiMethod("trial/activate/" + trialCode, RestApiMethod.Type.GET);
        execute(method);
    }

}
