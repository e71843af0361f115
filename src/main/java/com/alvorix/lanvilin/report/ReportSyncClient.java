/*
 * A REST client for the report controller that starts report generation and queries its status,
 * using the shared sync base URL and OAuth credentials. generate posts the report parameters and
 * returns an identifier. result is then called repeatedly with that identifier until it returns a
 * path instead of a status name, and ExportSyncClient downloads that path. ReportAsync follows
 * this order.
 */
package com.alvorix.lanvilin.report;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.AbstractSyncClient;
import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSyncClient extends AbstractSyncClient {

    public static final String CONTROLLER_NAME = "RESTService/report";

    public static final String GENERATE = "generate";
    public static final String RESULT = "result/";

    public ReportSyncClient(Context context, OAuthCredentials credentials) {
        super(ServerURLHelper.getSyncURL() + "/RESTService", credentials, CONTROLLER_NAME);
    }

    /**
     * Sends a POST to "generate" with a JSON body of the form {"uri": ..., "type": ..., "format":
     * ...}. The plain-text response is returned without parsing.
     */
    public String generate(String uri, String type, String format) throws JSONException, IOException, HttpException {
        JSONObject request = new JSONObject();
        request.put("uri", uri);
        request.put("type", type);
        request.put("format", format);

        RestApiMethod restApiMethod = new RestApiMethod(GENERATE, RestApiMethod.Type.POST);
        restApiMethod.setContent(JsonRestApiContent.create(request.toString()));

        return execute(restApiMethod).getString();
    }

    public String result(String uuid) throws IOException, HttpException {
        // The identifier is appended to the method path, so "result/" plus "abc" calls
        // "result/abc". The answer is either a status name or the finished report's path.
        RestApiMethod restApiMethod = new RestApiMethod(RESULT + uuid, RestApiMethod.Type.GET);
        return execute(restApiMethod).getString();
    }
}
