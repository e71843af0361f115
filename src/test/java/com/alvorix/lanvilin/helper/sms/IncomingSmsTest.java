package com.alvorix.lanvilin.helper.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** An incoming verification SMS reaches the manifest's IncomingSms, which hands its code on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's application class is not in the build yet
public class IncomingSmsTest {

    @Test
    public void verificationCodeOfAnIncomingSmsIsBroadcastInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu("12345", "Your lanviLin verification code is \"4321\"")});

        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();

        Intent codeIntent = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.alvorix.lanvilin.intent.action.GET_SMS".equals(sent.getAction())) {
                codeIntent = sent;
            }
        }
        assertNotNull(codeIntent);
        assertEquals("4321", codeIntent.getStringExtra(IncomingSms.VALIDATE_CODE));
    }

    /** A GSM SMS-DELIVER PDU in the default 7-bit alphabet (ASCII letters, digits, space, quotes). */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(sender.length());
        pdu.write(0x81); // unknown numbering, ISDN plan
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // 7-bit default alphabet
        pdu.write(new byte[]{0x42, 0x21, 0x71, 0x20, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        pdu.write(text.length());
        int bits = 0;
        int bitCount = 0;
        for (char c : text.toCharArray()) {
            bits |= (c & 0x7F) << bitCount;
            bitCount += 7;
            while (bitCount >= 8) {
                pdu.write(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }
        if (bitCount > 0) {
            pdu.write(bits & 0xFF);
        }
        return pdu.toByteArray();
    }
}
