/*
 * Builds support mails and hands them to a chooser, and queues a zipped database upload. Every
 * mail goes through mailIntent, which sets the mail type, the support address from resources, the
 * subject and the body. It then goes through send, which opens a chooser and shows an error toast
 * when no app can take it. Bodies come from makeText, which puts the caller's text before the
 * current user's login and the SystemInfo facts. The context, subject and text given at
 * construction serve makeFeedback and makeCrashReport. The login mail and the static trial mail
 * take their own context.
 */
package com.alvorix.lanvilin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.ZipHelperWorker;
import com.alvorix.lanvilin.util.DataBaseExporter;

import java.io.File;
import java.util.Calendar;

/**
 * Mails to support: feedback, crash reports, sign-in problems and trial extension requests, each
 * with the device and user facts of makeText; and the database upload for support.
 */
public class FeedbackMaker {

    /**
     * MIME type for a mail message, which narrows the chooser to apps that accept mail rather than
     * every share target.
     */
    private static final String MAIL_TYPE = "message/rfc822";

    private final Context context;
    private final String subject;
    private final String text;

    /**
     * Defaults to the subject "Feedback" and no extra text, so makeText starts the body with the
     * user line.
     */
    public FeedbackMaker(Context context) {
        this(context, "Feedback", "");
    }

    public FeedbackMaker(Context context, String subject, String text) {
        this.context = context;
        this.subject = subject;
        this.text = text;
    }

    /**
     * The given text followed by the current user and the device facts.
     */
    public static String makeText(Context context, String infoText) {
        StringBuilder sb = new StringBuilder();
        // A null or empty infoText adds nothing, not even the blank line that separates it from
        // the facts.
        if (infoText != null && !infoText.isEmpty()) {
            sb.append(infoText).append("\n\n");
        }
        UserEntity user = UserDBHelper.getCurrentUser(context.getContentResolver());
        // The user line is skipped when no current user is stored or the user has no login.
        if (user != null && user.getLogin() != null) {
            sb.append("User: ").append(user.getLogin()).append('\n');
        }
        sb.append(SystemInfo.getInfo(context));
        return sb.toString();
    }

    private static String supportEmail(Context context) {
        return context.getString(R.string.dialog_need_help_lanvilin_email);
    }

    private static Intent mailIntent(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MAIL_TYPE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail(context)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "");
        // Starting an activity from a context that is not an activity needs the new-task flag, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            MessageToast.showToastError(context, context.getString(R.string.dialog_need_help_cant_send_email_error));
        }
    }

    public void makeFeedback() {
        send(context, mailIntent(context, subject, makeText(context, text)));
    }

    /**
     * Feedback mail with the crash log file attached.
     */
    public void makeCrashReport(String crashFilePath) {
        Intent intent = mailIntent(context, "Crash report", makeText(context, text));
        File file = new File(crashFilePath);
        // If the crash file is missing, the report is still sent, only without an attachment.
        if (file.exists()) {
            // The authority is the package name plus ".provider", which has to match the app's
            // FileProvider declaration. The read grant lets the chosen mail app open the content
            // URI.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        send(context, intent);
    }

    /**
     * Mail about a failed sign-in or sign-up, with the e-mail typed and the last error.
     */
    public void makeLoginEmail(Context activity, String appName, String email, int titleResId, String lastException) {
        String mailSubject = appName + ": " + activity.getString(titleResId);
        String body = "E-mail: " + email + "\n" + (lastException == null ? "" : lastException);
        send(activity, mailIntent(activity, mailSubject, makeText(activity, body)));
    }

    public static void requestTrialExtension(Context activity, String servicePackageCode) {
        String body = "Trial extension request for " + servicePackageCode;
        send(activity, mailIntent(activity, "Trial extension", makeText(activity, body)));
    }

    /**
     * Exports the database and queues its upload, zipped with the device facts, for support.
     */
    public void sendDatabase() {
        DataBaseExporter exporter = new DataBaseExporter(context);
        // The zip source is the export folder joined to the database file's name.
        String dbPath = DataBaseExporter.DB_EXPORT_PATH + exporter.getDBFile().getName();
        UserEntity user = UserDBHelper.getCurrentUser(context.getContentResolver());
        String login = user != null && user.getLogin() != null ? user.getLogin() : "user";
        // The name is the login, or "user" when there is none, plus the current epoch
        // milliseconds, for example "login_1234567890123".
        String zipName = login + "_" + Calendar.getInstance().getTimeInMillis();
        ZipHelperWorker.enqueueWork(dbPath, zipName, login);
    }
}
