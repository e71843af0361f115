// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.core;

/** A named file body, sent in a multipart form or received as a download. */
public class FileEntity {

    private final String name;
    private final byte[] body;

    public FileEntity(String name, byte[] body) {
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public byte[] getBody() {
        return body;
    }
}
