/*
 * Carries the tokens of one authorization or refresh to the listeners. Its source is the
 * OAuthCredentials that fetched them, and its refresh token may be the earlier one when the
 * response brought none.
 */
package mobi.lanvilin.client.oauth;

import java.util.EventObject;

/**
 * Tokens that an authorization or a refresh has brought.
 */
public class OAuthTokenEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String accessToken;
    private final String refreshToken;

    public OAuthTokenEvent(Object source, String accessToken, String refreshToken) {
        super(source);
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
