// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.content;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A binary body, sent as application/octet-stream. */
public class OctetStreamRestApiContent extends RestApiContent {

    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final byte[] bytes;

    private OctetStreamRestApiContent(byte[] bytes) {
        this.bytes = bytes;
    }

    public static OctetStreamRestApiContent create(byte[] bytes) {
        return new OctetStreamRestApiContent(bytes);
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(bytes, OCTET_STREAM);
    }
}
