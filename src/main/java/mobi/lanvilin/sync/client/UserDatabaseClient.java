package mobi.lanvilin.sync.client;

import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;

/**
 * REST client asking the sync server whether it wants this device's database (sent by the app
 * for support).
 */
public class UserDatabaseClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/user-database";
    private static final String DEVICE_ID_PARAM = "device_id";

    private final String deviceId;

    public UserDatabaseClient(String deviceId, String serverUrl, OAuthCredentials credentials) {
        super(serverUrl, credentials, CONTROLLER_NAME);
        this.deviceId = deviceId;
    }

    /**
     * The server answers "true" when the database of this device is wanted.
     */
    public boolean isDbNeeded() throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("needed", RestApiMethod.Type.GET);
        method.putParam(DEVICE_ID_PARAM, deviceId);
        return Boolean.parseBoolean(execute(method).getString().trim());
    }
}
