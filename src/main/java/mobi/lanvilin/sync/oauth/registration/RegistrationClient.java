/*
 * Sends registration requests to the server's RegistrationService as JSON POST bodies. One
 * overload takes a user info object and the other a social login token. Both overloads build a
 * request under the same client key and pass it to the execute method inherited from
 * DefaultClient. The base address is a URL followed by the context root read from
 * ServerProperties.
 */
package mobi.lanvilin.sync.oauth.registration;

import com.maximchuk.json.exception.JsonException;
import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.oauth.utils.ServerProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationClient extends DefaultClient {
    
    private static final String CONTROLLER_NAME = "RegistrationService";
    
    private static final String USER_JSON_KEY = "user";
    private static final String CLIENT_TYPE_JSON_KEY = "client";
    
    private static final String TOKEN_JSON_KEY = "token";
    private static final String SOCIAL_TYPE_JSON_KEY = "socialType";
    private static final String USER_UID = "userUid";    
    
    public RegistrationClient() {
        // Calling ServerProperties here loads server.properties on first use, so a missing file
        // makes this constructor throw RuntimeException.
        super(ServerProperties.url() + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }
    
    public RegistrationClient(String url) {
        // Only the url is replaced; the context root is still read from server.properties.
        super(url + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }
    
    public void registration(ClientType clientType, UserRegistrationInfo registrationInfo) throws HttpException, IOException {
        try {
            RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);
            JSONObject request = new JSONObject();
            // The constant's name, for example API, is sent as the client value.
            request.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
            request.put(USER_JSON_KEY, registrationInfo.toJSON());
            method.setContent(JsonRestApiContent.create(request));
            execute(method);
        } catch (JsonException e) {
            // A JsonException raised while building the body is rethrown as
            // IllegalArgumentException carrying only its message.
            throw new IllegalArgumentException(e.getMessage());
        } catch (JSONException e) {
            // A JSONException is printed and not rethrown, so the method returns normally.
            e.printStackTrace();
        }
    }
    
    public void registration(ClientType clientType, SocialRegistrationInfo registrationInfo) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);
        JSONObject request = new JSONObject();
        try {
            request.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
            request.put(TOKEN_JSON_KEY, registrationInfo.getToken());
            request.put(SOCIAL_TYPE_JSON_KEY, registrationInfo.getSocialType());
            // userUid stays null unless setUserUid was called, and org.json's put drops a key
            // whose value is null.
            request.put(USER_UID, registrationInfo.getUserUid());
            method.setContent(JsonRestApiContent.create(request));
            execute(method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
}
