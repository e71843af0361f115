/*
 * Downloads one image as a file entity from the image controller; the request path is the app id
 * and image id joined by a slash, so app id a1 and image id 42 give a1/42.
 */
package mobi.lanvilin.ims.client;

import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.FileEntity;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

public class ImageClient extends DefaultClient {

    public static final String CONTROLLER_NAME = "image";

    private String appId;

    public ImageClient(String serverUrl, String appId) {
        super(serverUrl, CONTROLLER_NAME);
        this.appId = appId;
    }

    public FileEntity loadImage(String imageId) throws IOException, HttpException {
        RestApiMethod loadMethod = new RestApiMethod(appId + "/" + imageId, RestApiMethod.Type.GET);
        return execute(loadMethod).getFileEntity();
    }

}
