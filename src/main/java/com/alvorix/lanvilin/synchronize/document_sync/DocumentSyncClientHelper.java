/*
 * Builds clients for the sync server, each pairing the currently selected sync URL from
 * ServerURLHelper with OAuth credentials read from OAuthHelper at call time. Because both are read
 * anew on every call, a client built after a URL rotation uses the new server. isDbNeeded builds a
 * one-off database client and returns its answer directly.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.TaskClient;
import mobi.lanvilin.sync.client.UserDatabaseClient;
import mobi.lanvilin.client.oauth.OAuthCredentials;

public class DocumentSyncClientHelper {

    public static DocumentSyncClient getClient(Context context) throws PackageManager.NameNotFoundException {
        OAuthCredentials credentials = OAuthHelper.getInstance(context).getCredentials();
        List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
        // getPackageInfo is the call that can throw NameNotFoundException; flags 0 requests only
        // basic package data.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The header value joins name and code, e.g. version name 1.2 and code 34 give "1.2 - 34".
        headers.add(new Pair<String, String>("selrivel-version", info.versionName + " - " + info.versionCode));
        return new DocumentSyncClient(
                lanviLinHelper.getDeviceId(context),
                ServerURLHelper.getSyncURL() + "/RESTService",
                credentials,
                headers);
    }

    public static DocumentAttachmentClient getDocumentAttachmentClient(Context context)  {

        OAuthCredentials credentials = OAuthHelper.getInstance(context).getCredentials();

        return new DocumentAttachmentClient(
                ServerURLHelper.getSyncURL() + "/RESTService",
                credentials);

    }

    /**
     * A client for the worker's answers to shared tasks, on the selected sync URL with the stored
     * OAuth credentials.
     */
    public static TaskClient getTaskClient(Context context) {
        OAuthCredentials credentials = OAuthHelper.getInstance(context).getCredentials();
        // Unlike the other factories, the base URL is passed without the "/RESTService" suffix.
        return new TaskClient(ServerURLHelper.getSyncURL(), credentials);
    }

    public static boolean isDbNeeded(Context context) throws IOException, HttpException {

        OAuthCredentials credentials = OAuthHelper.getInstance(context).getCredentials();

        // The device id and credentials identify the caller; IOException and HttpException from
        // the client's check go straight to the caller.
        return new UserDatabaseClient(
                lanviLinHelper.getDeviceId(context),
                ServerURLHelper.getSyncURL() + "/RESTService",
                credentials).isDbNeeded();

    }
}
