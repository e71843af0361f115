/*
 * Client kinds whose names go into the registration "client" field.
 */
package mobi.lanvilin.client.oauth.registration;

public enum ClientType {
    LANVILIN, EFARMPILOT, API
}
