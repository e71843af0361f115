/*
 * A REST client that downloads a finished report file from the export controller. It uses the same
 * sync base URL and OAuth credentials as ReportSyncClient. ReportAsync calls getReport with the
 * path that ReportSyncClient.result returns once generation is done.
 */
package com.alvorix.lanvilin.report;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.maximchuk.rest.api.client.core.FileEntity;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.AbstractSyncClient;
import mobi.lanvilin.client.oauth.OAuthCredentials;

public class ExportSyncClient  extends AbstractSyncClient {

    public static final String CONTROLLER_NAME = "RESTService/export";

    public static final String GET = "get";
    public static final String URI = "uri";

    public ExportSyncClient(Context context, OAuthCredentials credentials) {
        super(ServerURLHelper.getSyncURL() + "/RESTService", credentials, CONTROLLER_NAME);
    }


    /**
     * Sends a GET to the controller's "get" method with the report path as the "uri" parameter.
     * The response comes back as a FileEntity whose name and body bytes ReportAsync writes to
     * disk.
     */
    public FileEntity getReport(String path) throws IOException, HttpException {
        RestApiMethod restApiMethod = new RestApiMethod(GET, RestApiMethod.Type.GET);
        restApiMethod.putParam(URI, path);
        return execute(restApiMethod).getFileEntity();
    }
}
