/*
 * Supplies the token given at construction as the authorization string, returned unchanged on
 * every call.
 */
package mobi.lanvilin.ims.client;

import com.maximchuk.rest.api.client.auth.Credentials;

public class TokenCredentials implements Credentials {

    private String token;

    public TokenCredentials(String token) {
        this.token = token;
    }

    @Override
    public String getAuthorizationString() {
        return token;
    }

}
