/*
 * Carries a new user's registration data. Email, password and locale are required and fixed by the
 * constructor, with no setters. First name, last name, organization name and uid are optional:
 * they start null and are set afterwards through setters. The class holds no logic of its own, and
 * its JSON form comes from the JsonDTO base it extends.
 */
package mobi.lanvilin.sync.oauth.registration;

import com.maximchuk.json.JsonDTO;

/**
 * A new user's account data, sent as JSON in a registration request.
 */
public class UserRegistrationInfo extends JsonDTO {

    private String email;
    private String password;
    private String locale;
    private String firstName;
    private String lastName;
    private String organizationName;
    /**
     * No constructor sets it, so it stays null until setUid is called.
     */
    private String uid;

    public UserRegistrationInfo(String email, String password, String locale) {
        this.email = email;
        this.password = password;
        this.locale = locale;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getLocale() {
        return locale;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
