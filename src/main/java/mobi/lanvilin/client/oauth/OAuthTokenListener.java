package mobi.lanvilin.client.oauth;

/**
 * Callback pair fired with a token event, one for authorization, which also receives user info,
 * and one for token refresh.
 */
public interface OAuthTokenListener {

    public void authorize(OAuthTokenEvent event, UserInfo userInfo);

    public void refreshToken(OAuthTokenEvent event);

}
