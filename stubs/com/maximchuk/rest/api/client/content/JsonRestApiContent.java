// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.content;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A JSON body, sent as application/json in UTF-8. */
public class JsonRestApiContent extends RestApiContent {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String json;

    private JsonRestApiContent(String json) {
        this.json = json;
    }

    public static JsonRestApiContent create(String json) {
        return new JsonRestApiContent(json);
    }

    public static JsonRestApiContent create(JSONObject json) {
        return new JsonRestApiContent(json.toString());
    }

    public static JsonRestApiContent create(JSONArray json) {
        return new JsonRestApiContent(json.toString());
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(json, JSON);
    }
}
