package mobi.lanvilin.sync.client;

import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;

/**
 * REST client for a worker's answer to a task shared with him: accept or decline the task worker
 * document named by its uri.
 */
public class TaskClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/task";
    private static final String URI_PARAM = "uri";

    /**
     * @param serverUrl the sync server address, without the "/RESTService" the sync clients' base
     *                  address ends with.
     */
    public TaskClient(String serverUrl, OAuthCredentials credentials) {
        super(serverUrl + "/RESTService", credentials, CONTROLLER_NAME);
    }

    /**
     * Returns true once the server has taken the answer; an error status is thrown as HttpException.
     */
    public boolean accept(String taskWorkerUri) throws IOException, HttpException {
        return answer("accept", taskWorkerUri);
    }

    public boolean decline(String taskWorkerUri) throws IOException, HttpException {
        return answer("decline", taskWorkerUri);
    }

    private boolean answer(String action, String taskWorkerUri) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod(action, RestApiMethod.Type.POST);
        method.putParam(URI_PARAM, taskWorkerUri);
        execute(method);
        return true;
    }
}
