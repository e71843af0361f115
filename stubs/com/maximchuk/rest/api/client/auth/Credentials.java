// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.auth;

/** Sent as the Authorization header of every request of a DefaultClient. */
public interface Credentials {

    String getAuthorizationString();
}
