/*
 * Runs a server-side report export in the background and shows its progress in one notification.
 * onPreExecute posts a "creating report" notice. doInBackground asks ReportSyncClient to generate
 * the report, polls its status every second until it is no longer IN_PROGRESS, then downloads the
 * file through ExportSyncClient into FileHelper.REPORT_DIR. onPostExecute replaces the notice
 * under the same id 0 with an error, or with open and share actions for the saved file, then calls
 * the optional ReportCallback. onPostExecute treats any non-null result as a file path, and null
 * means failure.
 */
package com.alvorix.lanvilin.report;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.enums.ExportReportType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.rest.api.client.core.FileEntity;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONException;

public class ReportAsync extends AsyncTask {
	private static final String LOGTAG = ReportAsync.class.getSimpleName();

    /**
     * These fields are static, so every instance shares one builder, notification and manager.
     * Each step rebuilds them before use.
     */
    private static Notification notificationRunSync;
    private static NotificationCompat.Builder notificationRunSyncBuilder;
    private static NotificationManager managerNotif;

    private Context context;
	/**
	 * uri, type and exportFormat are sent unchanged to ReportSyncClient.generate. exportFormat is
	 * also compared with ExportReportType.PDF's name to choose the MIME type.
	 */
	private String uri;
	private String type;
	private String exportFormat;
	/**
	 * Must be non-null, because onPreExecute and onPostExecute both call equals on it.
	 */
	private ReportEntityType reportEntityType;
	/**
	 * May be null. It is set by the second constructor or by setReportCallback and is invoked at
	 * the end of onPostExecute.
	 */
	private ReportCallback reportCallback;


	/**
	 * Builds a task with no callback. setReportCallback can add one any time before onPostExecute
	 * runs.
	 */
	public ReportAsync(Context context, String uri, String type, String exportFormat, ReportEntityType reportEntityType) {
		this.context = context;
		this.uri = uri;
		this.type = type;
		this.exportFormat = exportFormat;
		this.reportEntityType = reportEntityType;
	}

	public ReportAsync(Context context, String uri, String type, String exportFormat, ReportEntityType reportEntityType,
					   ReportCallback reportCallback) {
		this.context = context;
		this.uri = uri;
		this.type = type;
		this.exportFormat = exportFormat;
		this.reportEntityType = reportEntityType;
		this.reportCallback = reportCallback;
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        NotificationUtils.createDefaultNotificationChannel(context);
        notificationRunSyncBuilder = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID);
		// The title stays empty unless the type is TASK or FIELD.
		String titleStr = "";
		if (reportEntityType.equals(ReportEntityType.TASK)) {
			titleStr = LocalizationUtilKt.translate(context.getString(R.string.create_report_task_msg));
		} else if (reportEntityType.equals(ReportEntityType.FIELD)) {
			titleStr = LocalizationUtilKt.translate(context.getString(R.string.export_report));
		}
		notificationRunSync = notificationRunSyncBuilder
				.setContentTitle(titleStr)
				.setContentText(LocalizationUtilKt.translate(context.getString(R.string.create_report_msg)))
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_download_24)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
				.build();

        managerNotif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is posted with id 0. onPostExecute reuses that id, so the result replaces
		// this progress message instead of adding a second one, and a later report replaces an
		// earlier one's notice.
		managerNotif.notify(0, notificationRunSyncBuilder.build());
	}

	@Override
    protected Object doInBackground(Object[] params) {
        BufferedOutputStream bos = null;
        try {
            OAuthHelper oAuthHelper = OAuthHelper.getInstance(context);
            OAuthCredentials oAuthCredentials = oAuthHelper.getCredentials();
            DocumentSyncClientHelper.getClient(context);
            ReportSyncClient reportSyncClient = new ReportSyncClient(context, oAuthCredentials);

            // generate returns the job identifier as plain text. A null or empty value skips
            // polling and download.
            String uuid = reportSyncClient.generate(uri, type, exportFormat);
            String fileName = "";
            // With a null or empty uuid nothing is downloaded, and null is returned.
            if (uuid != null && !uuid.equals("")) {
                String reportPath = reportSyncClient.result(uuid);
                LOG.d("reportSyncClient.result(uuid)", reportPath);
                // The server answers with a status name until the report is ready, then with its
                // path, and toUpperCase makes the comparison case-insensitive. For example, three
                // IN_PROGRESS answers mean about three seconds of sleeping before the path
                // arrives.
                while (reportPath.toUpperCase().equals(ReportStatus.IN_PROGRESS.name())) {
                    Thread.sleep(1000, 0);
                    reportPath = reportSyncClient.result(uuid);
                    LOG.d("reportSyncClient.result(uuid)", reportPath);
                }

                // The status string itself is returned. onPostExecute then treats it as a path,
                // and the notice shows an error unless something exists or can be created at that
                // name.
                if (reportPath.toUpperCase().equals(ReportStatus.NOT_EXISTS.name())) {
                    return reportPath;
                }

                ExportSyncClient exportSyncClient = new ExportSyncClient(context, oAuthCredentials);
                FileEntity fileEntity = exportSyncClient.getReport(reportPath);
                // A null entity leaves fileName empty, which the final return turns into null.
                if (fileEntity != null) {
                    File folder = new File(FileHelper.REPORT_DIR);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    fileName = fileEntity.getName();
                    File report = new File(FileHelper.REPORT_DIR, fileEntity.getName());
                    // Comparing canonical paths rejects a server-supplied name that resolves
                    // outside the report folder. For example, "../x.pdf" fails the prefix check
                    // and throws IOException, which the catch below turns into a null result.
                    if (!report.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid report file name: " + fileName);
                    }

                    bos = new BufferedOutputStream(new FileOutputStream(report));
                    bos.write(fileEntity.getBody());
                    bos.close();
                    bos = null;
                }
            }

            // This path matches the file written above only when REPORT_DIR ends with a separator,
            // because it is joined by plain concatenation rather than by new File(dir, name).
            return fileName.equals("") ? null : FileHelper.REPORT_DIR + fileName;
        } catch (HttpException | JSONException | IOException | NullPointerException | PackageManager.NameNotFoundException e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        } finally {
            // The stream is still open here only when writing failed, and null is returned then.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

	@Override
    protected void onPostExecute(Object object) {
	    String reportMsg = "";
	    String titleStr = "";
	    PendingIntent openPendingIntent = null;
	    PendingIntent sharePendingIntent = null;
        // Null means generation or download failed. The notice then has an empty title and only
        // the error text.
        if (object == null) {
            reportMsg = LocalizationUtilKt.translate(context.getString(R.string.create_report_err));
        } else {
			if (reportEntityType.equals(ReportEntityType.TASK)) {
				titleStr = LocalizationUtilKt.translate(context.getString(R.string.create_report_positive_task_msg));
			} else if (reportEntityType.equals(ReportEntityType.FIELD)) {
				titleStr = LocalizationUtilKt.translate(context.getString(R.string.export_report));
			}

            File filekml = new File((String) object);
            boolean exist = filekml.exists();
            // If nothing exists at the path, mkdir tries to create a directory there. The error
            // text is used only when that also fails.
            if (!filekml.exists()){
                exist = filekml.mkdir();
            }
            if (exist) {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app. The content URI it yields is what both intents carry.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filekml);
                // Any format other than PDF's name is labelled as an Excel file.
                String mimeType = exportFormat.equals(ExportReportType.PDF.name()) ? "application/pdf" : "application/vnd.ms-excel";
	            // Open and share both use request code 0 but have different actions, so they stay
	            // separate PendingIntents. FLAG_CANCEL_CURRENT replaces the ones left by an
	            // earlier report.
	            openPendingIntent = PendingIntent.getActivity(context, 0, createViewIntent(context, uri, mimeType), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	            sharePendingIntent = PendingIntent.getActivity(context, 0, createShareIntent(context, uri, mimeType), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                reportMsg = context.getString(R.string.create_report_err);
            }
        }

        NotificationUtils.createDefaultNotificationChannel(context);
        notificationRunSyncBuilder = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID);
        // Unlike the progress notice, this one is not auto-cancelled, so it stays after being
        // tapped.
        notificationRunSyncBuilder
                .setContentTitle(titleStr)
                .setContentText(reportMsg.equals("") ? LocalizationUtilKt.translate(context.getString(R.string.create_report_positive_msg)) : reportMsg)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_download_24)
	            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // Tapping opens the report, and the share action is added, only when a URI was built,
        // which means only on success.
        if (openPendingIntent != null) {
        	notificationRunSyncBuilder.setContentIntent(openPendingIntent);
		}
		if (sharePendingIntent != null) {
			notificationRunSyncBuilder.addAction(0, LocalizationUtilKt.translate(context.getString(R.string.share)), sharePendingIntent);
		}
        notificationRunSync = notificationRunSyncBuilder.build();

        managerNotif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		managerNotif.notify(0, notificationRunSyncBuilder.build());
		// The callback runs on failure as well as on success.
		if (reportCallback != null) {
			reportCallback.onReportLoaded();
		}
	}

	/**
	 * Create intent for viewing the report.
	 * @param context - application context.
	 * @param reportUri - report URI.
	 * @param type - MIME type of the report.
	 * @return new view intent with the describing uri.
	 */
	private Intent createViewIntent(Context context, Uri reportUri, String type) {
		// FLAG_GRANT_READ_URI_PERMISSION gives the receiving app temporary read access to the
		// FileProvider URI.
		return new Intent(Intent.ACTION_VIEW)
				.setDataAndType(reportUri, type)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	/**
	 * Create intent for sharing the report.
	 * @param context - application context.
	 * @param reportUri - report URI.
	 * @param type - MIME type of the report.
	 * @return share intent with the describing uri.
	 */
	private Intent createShareIntent(Context context, Uri reportUri, String type) {
		// The URI goes both into the data and into EXTRA_STREAM, where share targets read the
		// attachment.
		return new Intent(Intent.ACTION_SEND)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				.setDataAndType(reportUri, type)
				.putExtra(Intent.EXTRA_STREAM, reportUri);
	}

	public void setReportCallback(ReportCallback reportCallback) {
		this.reportCallback = reportCallback;
	}

    /**
     * Status names that the result endpoint returns in place of a path. They are compared with the
     * upper-cased response.
     */
    private enum ReportStatus {
        IN_PROGRESS,
        NOT_EXISTS
    }

	/**
	 * Selects which titles onPreExecute and onPostExecute show.
	 */
	public enum ReportEntityType {
    	FIELD,
	    TASK
	}
}
