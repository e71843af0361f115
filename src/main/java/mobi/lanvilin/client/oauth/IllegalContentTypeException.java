/*
 * Unchecked exception reporting that a response's content type differs from the expected one,
 * naming both.
 */
package mobi.lanvilin.client.oauth;

import com.maximchuk.rest.api.client.core.RestApiResponse;

public class IllegalContentTypeException extends RuntimeException {

    public IllegalContentTypeException(RestApiResponse response, String expected) {
        super("response content type is " + response.getContentType() + " but expected " + expected);
    }

}
