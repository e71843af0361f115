/*
 * Immutable record of the signed-in user, filled by fromJson from the user object of the token
 * response; any field may be null.
 */
package mobi.lanvilin.client.oauth;

import org.json.JSONObject;

/**
 * The signed-in user as the authorization server describes it.
 */
public class UserInfo {

    private final String login;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String uri;

    public UserInfo(String login, String firstName, String lastName, String email, String uri) {
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.uri = uri;
    }

    /**
     * Null JSON and each absent key give null fields, since optString is called with a null
     * default. Present non-string values are turned into strings.
     */
    static UserInfo fromJson(JSONObject json) {
        if (json == null) {
            return new UserInfo(null, null, null, null, null);
        }
        return new UserInfo(json.optString("login", null), json.optString("firstName", null),
                json.optString("lastName", null), json.optString("email", null),
                json.optString("uri", null));
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getUri() {
        return uri;
    }
}
