/*
 * Sends registration requests to the registration service as JSON POSTs to "registration". One
 * overload sends the client type together with the user's own JSON. The other sends the client
 * type, a social token, its social type and a user uid. The server's reply is discarded, so an
 * HttpException is the only failure signal. JSON building errors become IllegalArgumentException,
 * keeping only their message.
 */
package mobi.lanvilin.client.oauth.registration;

import com.maximchuk.json.exception.JsonException;
import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.util.ServerProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationClient extends DefaultClient {

    private static final String CONTROLLER_NAME = "RegistrationService";

    private static final String CLIENT_TYPE_JSON_KEY = "client";
    private static final String USER_JSON_KEY = "user";

    private static final String SOCIAL_TYPE_JSON_KEY = "socialType";
    private static final String TOKEN_JSON_KEY = "token";
    private static final String USER_UID = "userUid";

    /**
     * Unlike OAuthClient, these constructors always append the context root to the url.
     */
    public RegistrationClient() {
        super(ServerProperties.url() + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }

    public RegistrationClient(String url) {
        super(url + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }

    /**
     * The body has the form {"client": clientType name, "user": userInfo.toJSON()}.
     */
    public void registration(ClientType clientType, UserRegistrationInfo userInfo) throws HttpException, IOException {
        try {
            RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
            jsonObject.put(USER_JSON_KEY, userInfo.toJSON());
            method.setContent(JsonRestApiContent.create(jsonObject));
            execute(method);
        } catch (JsonException e ) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void registration(final ClientType clientType, final SocialRegistrationInfo userInfo) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
            jsonObject.put(TOKEN_JSON_KEY, userInfo.getToken());
            jsonObject.put(SOCIAL_TYPE_JSON_KEY, userInfo.getSocialType());
            // In org.json, put with a null value removes the key, so "userUid" is left out when it
            // was never set.
            jsonObject.put(USER_UID, userInfo.getUserUid());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Content creation and sending happen outside the try, so only the puts are converted to
        // IllegalArgumentException.
        method.setContent(JsonRestApiContent.create(jsonObject));
        execute(method);
    }

}
