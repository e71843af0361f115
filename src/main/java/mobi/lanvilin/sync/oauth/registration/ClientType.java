/*
 * Lists the kinds of client that a registration request can name.
 */
package mobi.lanvilin.sync.oauth.registration;

public enum ClientType {
    LANVILIN,
    EFARMPILOT,
    API
}
