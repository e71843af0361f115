/*
 * Loader that asks the user profile API, on a background thread, whether a phone number is valid,
 * and yields true or false.
 */
package com.alvorix.lanvilin.user_flow;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.alvorix.lanvilin.api.LanviLinApiHelper;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

public class ValidatePhoneAsync extends AsyncTaskLoader<Boolean> {

    public static final String ARG_PHONE_NUMBER = "phone_number";
    private String phoneNumber;

    public ValidatePhoneAsync(Context context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onStartLoading() {
        // Each start forces a fresh request; no earlier result is kept or redelivered here.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        try {
            // The client is built for each load from the loader's context.
            return LanviLinApiHelper.createUserProfileClient(getContext()).validatePhoneNumber(phoneNumber);
        } catch (HttpException | IOException e) {
            // A failed request ends the load with a failed result.
            return false;
        }
    }

}
