/*
 * Uploads a batch of images to the image/edit controller and deletes images by id, authorizing
 * with a fixed token. Callers queue files with addImage, then send posts them all in one multipart
 * PUT and returns the response body as the image id.
 */
package mobi.lanvilin.ims.client;

import com.maximchuk.rest.api.client.content.MultipartFormDataRestApiContent;
import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.FileEntity;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditImageClient extends DefaultClient {

    public static final String CONTROLLER_NAME = "image/edit";

    public static final String UPLOADED_IMAGE = "uploadedImage";

    /**
     * Created by the first addImage call and reused across sends.
     */
    private List<FileEntity> images;

    public EditImageClient(String serverUrl, String token) {
        super(serverUrl, CONTROLLER_NAME);
        setCredentials(new TokenCredentials(token));
    }

    public void addImage(String fileName, byte[] bytes) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(new FileEntity(fileName, bytes));
    }

    public String send() throws IOException, HttpException {
        MultipartFormDataRestApiContent content = MultipartFormDataRestApiContent.create();
        // Every queued file goes under the same part name and is typed image/jpeg, whatever its
        // file name.
        for (FileEntity image : images) {
            content.addFilePart(UPLOADED_IMAGE, "image/jpeg", image);
        }

        RestApiMethod putMethod = new RestApiMethod(RestApiMethod.Type.PUT);
        putMethod.setContent(content);

        String imageId = execute(putMethod).getString();
        // Cleared only after execute returns, so a thrown exception leaves the queue intact for
        // another send.
        images.clear();
        return imageId;
    }

    public void deleteImage(String imageId) throws IOException, HttpException {
        // The image id is used as the method path.
        execute(new RestApiMethod(imageId, RestApiMethod.Type.DELETE));
    }

}
