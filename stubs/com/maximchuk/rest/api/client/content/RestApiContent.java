// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.content;

import okhttp3.RequestBody;

/** The body of a request. */
public abstract class RestApiContent {

    RestApiContent() {
    }

    public abstract RequestBody toRequestBody();
}
