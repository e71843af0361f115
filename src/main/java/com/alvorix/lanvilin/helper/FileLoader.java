/*
 * Downloads the zipped help documentation for the current user's language in the background and
 * hands it to Unzip. onPreExecute takes a partial wake lock. doInBackground stops early when there
 * is no network or HELP_DIR/<lang>/eFP/index.html already exists, and otherwise streams sUrl[0]
 * into HELP_DIR/<lang>/eFP.zip. A null result means a finished download and a string carries a
 * message, and onPostExecute uses that to choose between logging and starting extraction.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader extends AsyncTask<String, Integer, String> {

    private Context activity;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set in doInBackground and read in onPostExecute to start extraction.
     */
    private String downloadFilePath;
    private String unzipFilesDir;

    public FileLoader(Context activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        if (!NetworkHelper.isNetworkConnected(activity)) {
            return "No connection to internet!";
        }

        // The user's locale language names both the folder checked for index.html and the one the
        // archive is written to.
        UserEntity user = UserDBHelper.getCurrentUser(activity.getContentResolver());
        File documentationFile = new File(FileHelper.HELP_DIR + File.separator + user.getLocaleLang()
                + File.separator + "eFP" + File.separator + "index.html");
        if (documentationFile.exists()) {
            return "Help documentation already download.";
        }

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();

            File helpRoot = new File(FileHelper.HELP_DIR);
            if (!helpRoot.exists()) {
                // mkdir creates a single level, so the parent of HELP_DIR must already exist.
                helpRoot.mkdir();
            }
            unzipFilesDir = FileHelper.HELP_DIR + File.separator + user.getLocaleLang();
            File hRoot = new File(unzipFilesDir);

            if (!hRoot.exists()) {
                hRoot.mkdir();
            }

            downloadFilePath = unzipFilesDir + File.separator + "eFP.zip";
            output = new FileOutputStream(downloadFilePath);

            // download the file
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Copies in 4 KB chunks; progress is total*100/fileLength computed as a long, e.g.
            // 2048 of 8192 bytes gives 25.
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    input.close();
                    // After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
                    // lock is released there and no extraction starts.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure becomes the result string, which onPostExecute logs instead of
            // unzipping.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user presses the power button during download
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled(String result) {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // onPreExecute runs before doInBackground, so the lock acquired there is released here on
        // both outcomes.
        mWakeLock.release();
        if (result != null) {
            LOG.v("HELP_DOCUMENTATION", result);
        } else {
            Unzip unZip = new Unzip();
            // Unzip gets the locale folder with a trailing separator as its target and the archive
            // path as its argument.
            unZip.setUnzipFilesDir(unzipFilesDir + File.separator);
            unZip.execute(downloadFilePath);
            // The toast reports only the download; extraction runs asynchronously and may still be
            // in progress.
            Toast.makeText(activity, "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }
}
