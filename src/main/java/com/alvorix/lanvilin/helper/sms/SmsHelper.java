/*
 * Runs one SMS verification request off the main thread. With a non-empty phone it asks the server
 * to send a code; otherwise, with a code other than -1, it asks the server to validate that code.
 * The Integer result is the server's status when sending, 1 or 0 for a valid or invalid code,
 * LIMIT_SMS_ERR for HTTP 406, and -1 when there is no request or on any other failure.
 */
package com.alvorix.lanvilin.helper.sms;

import android.app.Activity;
import android.content.AsyncTaskLoader;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.maximchuk.rest.api.client.http.HttpException;

import mobi.lanvilin.sms.SmsClient;

public class SmsHelper extends AsyncTaskLoader<Integer> {

    public static final int LIMIT_SMS_ERR = -2;

    private Activity activity;
    private String phone;
    private int verifyCode;

    public SmsHelper(Activity act, String phone, int verifyCode){
        super(act);

        this.activity = act;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh request; no earlier result is reused.
        forceLoad();
    }

    @Override
    public Integer loadInBackground() {
        int status;
        try {
            OAuthHelper helper = OAuthHelper.getInstance(activity);
            SmsClient sms = new SmsClient(helper.getServerUrl(), helper.getCredentials());
            // An empty phone string selects validation mode instead of sending.
            if (!phone.equals("")) {
                status = sms.sendVerificationCode(phone);
            } else if (verifyCode != -1) {
                status = sms.validateSmsCode(verifyCode) ? 1 : 0;
            } else {
                status = -1;
            }
        } catch (Exception e) {
            if (e instanceof HttpException) {
                int err = ((HttpException) e).getErrorCode();
                if (err == 406) return LIMIT_SMS_ERR;
                else if (err == 400){
                    return -1;
                }
            }
            return -1;
        }
        return status;
    }

}
