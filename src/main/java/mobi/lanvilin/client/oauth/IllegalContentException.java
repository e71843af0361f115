/*
 * Unchecked exception whose message carries the response body that could not be used.
 */
package mobi.lanvilin.client.oauth;

import com.maximchuk.rest.api.client.core.RestApiResponse;

public class IllegalContentException extends RuntimeException {

    public IllegalContentException(RestApiResponse response) {
        super("Illegal content: " + response.getString());
    }

}
