/*
 * Mutable holder for the social registration fields that RegistrationClient reads through its
 * getters. The social type and token are set in the constructor. The user uid can only be set
 * through its setter and stays null until then.
 */
package mobi.lanvilin.client.oauth.registration;

import mobi.lanvilin.client.oauth.SocialType;

public class SocialRegistrationInfo {
    private String userUid;
    private SocialType socialType;
    private String token;

    public SocialRegistrationInfo(final SocialType socialType, final String token) {
        this.socialType = socialType;
        this.token = token;
    }

    public SocialType getSocialType() {
        return socialType;
    }

    public void setSocialType(final SocialType socialType) {
        this.socialType = socialType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(final String userUid) {
        this.userUid = userUid;
    }

}
