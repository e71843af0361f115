/*
 * Builds a new registration client on each call, pointed at ServerURLHelper's server URL, with no
 * OAuth credentials attached.
 */
package com.alvorix.lanvilin.auth;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import mobi.lanvilin.sync.oauth.registration.RegistrationClient;

public class RegistrationClientHelper {

    private RegistrationClientHelper(Context context) {
    }

    public static RegistrationClient createClient(Context context) {
        return new RegistrationClient(ServerURLHelper.getURL());
    }
}
