// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.core;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A response of a DefaultClient, its body read in full. */
public class RestApiResponse {

    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^;\"]+)", Pattern.CASE_INSENSITIVE);

    private final int statusCode;
    private final String contentType;
    private final String contentDisposition;
    private final String url;
    private final byte[] bytes;

    RestApiResponse(int statusCode, String contentType, String contentDisposition, String url, byte[] bytes) {
        this.statusCode = statusCode;
        this.contentType = contentType != null ? contentType : "";
        this.contentDisposition = contentDisposition;
        this.url = url;
        this.bytes = bytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The Content-Type header, or "" when the response has none. */
    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** The body as text, in the charset of the Content-Type (UTF-8 when it names none). */
    public String getString() {
        Charset charset = StandardCharsets.UTF_8;
        Matcher m = CHARSET.matcher(contentType);
        if (m.find()) {
            try {
                charset = Charset.forName(m.group(1));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new String(bytes, charset);
    }

    public JSONArray getJSONArray() throws IOException {
        try {
            return new JSONArray(getString());
        } catch (JSONException e) {
            throw new IOException("The response is not a JSON array: " + e.getMessage(), e);
        }
    }

    /** The body as a file, named by Content-Disposition or else by the last part of the URL. */
    public FileEntity getFileEntity() {
        String name = null;
        if (contentDisposition != null) {
            Matcher m = FILENAME.matcher(contentDisposition);
            if (m.find()) {
                name = m.group(1).trim();
            }
        }
        if (name == null) {
            String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        return new FileEntity(name, bytes);
    }
}
