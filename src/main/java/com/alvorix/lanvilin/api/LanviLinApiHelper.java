/*
 * Static helpers for server calls. One builds a user-profile client from the server URL and the
 * shared OAuth credentials. The other sends a password reset for an email address. The reset
 * issues a plain GET to a fixed path with the encoded email appended, reads the first line of the
 * answer and maps it to a ServerResponse constant.
 */
package com.alvorix.lanvilin.api;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.enums.ServerResponse;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.EnumUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.lanvilin.api.UserProfileClient;
import com.maximchuk.rest.api.client.http.HttpException;

public class LanviLinApiHelper {

    /**
     * Built once when the class is loaded, from the sync URL at that moment.
     */
    private final static String RESET_PASSWORD = ServerURLHelper.getSyncURL() + "/RESTService/RESTService/RegistrationService/resetPasswordByEmail/";

    private LanviLinApiHelper() {
    }

    public static UserProfileClient createUserProfileClient(Context context) {
        try {
            return new UserProfileClient(ServerURLHelper.getURL(), OAuthHelper.getInstance(context).getCredentials());
        } catch (HttpException | IOException e) {
            // The client's constructor declares these for Kotlin's @Throws; it does no request.
            throw new IllegalStateException(e);
        }
    }

    // Returns null when the request fails or the answer cannot be read
    public static ServerResponse resetPasswordByEmail(String email) {
        ServerResponse response = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL requestUrl = new URL(RESET_PASSWORD + Uri.encode(email));
            // Wrapped for Firebase Performance tracing; the result is still used as an
            // HttpURLConnection.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(requestUrl.openConnection());
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            response = EnumUtils.safeValueOf(ServerResponse.class, reader.readLine());
        } catch (Exception e) {
            // Any failure lands here and leaves response null. This includes an error HTTP status,
            // where getInputStream throws.
            CrashlyticsUtils.logThrowable(e);
        } finally {
            if (reader != null) {
                try {
                    // A failure to close is ignored, since the answer has already been read by
                    // then.
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
