/*
 * Holds the social login details that RegistrationClient copies into a registration request: the
 * provider type, its token and an optional user uid.
 */
package mobi.lanvilin.sync.oauth.registration;

import mobi.lanvilin.client.oauth.SocialType;

public class SocialRegistrationInfo {
    
    private String token;
    private String userUid;
    private SocialType socialType;
    
    /**
     * userUid starts as null and changes only through setUserUid.
     */
    public SocialRegistrationInfo(SocialType socialType, String token) {
        this.socialType = socialType;
        this.token = token;
    }
        
    public SocialType getSocialType() {
        return socialType;
    }

    public void setSocialType(SocialType socialType) {
        this.socialType = socialType;
    }

    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public String getUserUid() {
        return userUid;
    }
    
    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
