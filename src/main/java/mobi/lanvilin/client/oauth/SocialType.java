/*
 * Social login providers that a registration can name.
 */
package mobi.lanvilin.client.oauth;

public enum SocialType {
    FACEBOOK, GOOGLE
}
