// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.content;

import com.maximchuk.rest.api.client.core.FileEntity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A multipart/form-data body of file parts. */
public class MultipartFormDataRestApiContent extends RestApiContent {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean empty = true;

    private MultipartFormDataRestApiContent() {
    }

    public static MultipartFormDataRestApiContent create() {
        return new MultipartFormDataRestApiContent();
    }

    public void addFilePart(String name, String contentType, FileEntity file) {
        builder.addFormDataPart(name, file.getName(), RequestBody.create(file.getBody(), MediaType.parse(contentType)));
        empty = false;
    }

    @Override
    public RequestBody toRequestBody() {
        if (empty) {
            return RequestBody.create(new byte[0], MediaType.get("multipart/form-data"));
        }
        return builder.build();
    }
}
