/*
 * Holds the signed-in user's profile for the sync layer. loadDataFromSettings and
 * saveUserDataToSetting copy the same eight values in opposite directions, with the URI going
 * through inherited accessors. It reports no uniform entity type and is not a handbook entity. The
 * purchase URI is read lazily from the nested purchase object.
 */
package com.alvorix.lanvilin.objects.response;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.UniformEntityType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User profile filled by Gson from server JSON and mirrored to lanviLinSettings.
 */
public class UserProfileEntity extends SynchronizableEntity {

    public UserProfileEntity() {
    }

    /**
     * Overwrites every mirrored field with the stored value, including nulls, so the order of load
     * and save decides which side wins.
     */
    public void loadDataFromSettings() {
        setMoId(lanviLinSettings.getUserProfileMoId());
        setLogin(lanviLinSettings.getLogin());
        setEmail(lanviLinSettings.getEmail());
        setFirstName(lanviLinSettings.getFirstName());
        setLastName(lanviLinSettings.getLastName());
        setAddress(lanviLinSettings.getAddress());
        setOrgUri(lanviLinSettings.getUserOrgUri());
        setUri(lanviLinSettings.getUserUri());
    }

    /**
     * Reverse of loadDataFromSettings; the URI comes from the superclass getter.
     */
    public void saveUserDataToSetting() {
        lanviLinSettings.setUserProfileMoId(getMoId());
        lanviLinSettings.setLogin(getLogin());
        lanviLinSettings.setEmail(getEmail());
        lanviLinSettings.setFirstName(getFirstName());
        lanviLinSettings.setLastName(getLastName());
        lanviLinSettings.setAddress(getAddress());
        lanviLinSettings.setUserOrgUri(getOrgUri());
        lanviLinSettings.setUserUri(getUri());
    }

    @SerializedName("Id")
    private int moId;

    @SerializedName("Login")
    private String login;

    /**
     * Maps the JSON key "eMail" and is exposed through getEmail and setEmail.
     */
    @SerializedName("eMail")
    private String eMail;

    /**
     * Gson uses the no-arg constructor, so a missing key keeps this empty default, while an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("firstName")
    private String firstName = "";

    @SerializedName("lastName")
    private String lastName = "";

    @SerializedName("Address")
    private String address = "";

    @SerializedName("org_uri")
    private String orgUri;

    @SerializedName("BoughtPackage")
    private String BoughtPackage;

    @SerializedName("Purchase")
    private JSONObject purchase;

    @Override
    public UniformEntityType getUniformEntityType() {
        // Callers switching on the entity type must handle null here.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public int getMoId() {
        return moId;
    }

    @Override
    public void setMoId(int moId) {
        this.moId = moId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmail() {
        return eMail;
    }

    public void setEmail(String email) {
        this.eMail = email;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getOrgUri() {
        return orgUri;
    }

    @Override
    public void setOrgUri(String orgUri) {
        this.orgUri = orgUri;
    }

    public JSONObject getPurchase() {
        return purchase;
    }

    /**
     * Returns "" when there is no purchase object or when getString throws because "uri" is
     * absent; {"uri":"x"} gives "x".
     */
    public String getPurchaseUri() {
        try {
            JSONObject purchase = getPurchase();
            if (purchase != null) {
                return purchase.getString("uri");
            }
        } catch (JSONException e) {
            //ignore
        }
        return "";
    }

}
