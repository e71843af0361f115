/*
 * Listens for incoming SMS broadcasts and rebuilds each message from its PDUs. For any message
 * containing the marker text, it pulls out the first double-quoted substring. That substring is
 * rebroadcast inside this app's own package under the GET_SMS action, with the VALIDATE_CODE
 * extra. Any exception raised while parsing is logged and not rethrown.
 */
package com.alvorix.lanvilin.helper.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingSms extends BroadcastReceiver {

    /**
     * Marker the message body must contain, anywhere, before a code is extracted; contains is
     * case-sensitive.
     */
    public static final String VERIFICATION_TEXT = "lanviLin verification";
    public static final String VALIDATE_CODE = "VALIDATE_CODE";

    @Override
    public void onReceive(Context context, Intent intent) {

        final SmsManager smsManager = SmsManager.getDefault();
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // Take Bundle and receive sms as PDU Form
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                // Each PDU is parsed and checked on its own, so the marker and the quoted code
                // must both sit in the same PDU.
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage
                            .createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String senderNum = phoneNumber;
                    String message = currentMessage.getDisplayMessageBody();
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                    if (message.contains(VERIFICATION_TEXT)) {
                        // The verification code is the first quoted part of the message
                        Pattern pattern = Pattern.compile("\"(.+?)\"");
                        Matcher matcher = pattern.matcher(message);
                        // If the body has no quoted text, find returns false and group(1) below
                        // throws IllegalStateException, which the catch block logs.
                        matcher.find();

                        Intent mBroadcastIntent = new Intent("com.alvorix.lanvilin.intent.action.GET_SMS");
                        // Setting the package limits delivery of the broadcast to this app.
                        mBroadcastIntent.setPackage(context.getPackageName());
                        mBroadcastIntent.putExtra(VALIDATE_CODE, matcher.group(1));
                        context.sendBroadcast(mBroadcastIntent);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" + e);
        }
    }
}
