/*
 * Shows help pages in a WebView. When the device is online and a current user exists, it loads a
 * remote URL taken from a translated string. When offline, it builds a locale-specific local
 * index.html path and serves it through a FileProvider content URI; if that file is missing, an
 * error dialog ends the activity. The inner WebViewClient shows the first menu item while a page
 * loads, and the Back key walks the WebView history before the default handling.
 */
package com.lanvilin.gps_guidance.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;

import java.io.File;

public class InAppHelpActivity extends BaseSidebarActivity {

    /**
     * Help index path that has no locale directory segment.
     */
    private static final String SYSTEM_TEMP_FILE = FileHelper.HELP_DIR + File.separator + "eFP" + File.separator + "index.html";
    private WebView wvHelp;

    /**
     * First item of menu_help, used as a loading indicator; it stays null until
     * onCreateOptionsMenu runs, which is why the client checks it for null.
     */
    private MenuItem loadIndicator;

    @Override
    protected void initControls(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.in_app_help, null));
        setTitle(R.string.help);
        wvHelp = (WebView) findViewById(R.id.wv_help);
        wvHelp.setWebViewClient(new WebViewHandler(this));
        // JavaScript applies to every page this view loads, remote and local alike.
        wvHelp.getSettings().setJavaScriptEnabled(true);

        UserEntity currentUser = UserDBHelper.getCurrentUser(getContentResolver());

        // handle in app help front end
        if (NetworkHelper.isNetworkConnected(this)) {
            // When online with no current user, nothing is loaded and no error dialog is shown, so
            // the view stays empty.
            if (currentUser != null) {
                String url = translate(R.string.lanvilin_in_app_help_url);
                wvHelp.loadUrl(url);
            }
        } else {

            // Example: a locale language of "de" gives HELP_DIR/de/eFP/index.html.
            String file = currentUser == null ? null : FileHelper.HELP_DIR + File.separator + currentUser.getLocaleLang() + File.separator + "eFP" + File.separator + "index.html";
            File helpFile = file == null ? null : new File(file);
            if (helpFile != null && helpFile.exists()) {
                // getUriForFile needs the authority packageName + ".provider" to match a provider
                // declared in the manifest, and it throws IllegalArgumentException if the file
                // lies outside that provider's configured paths.
                Uri siteToLoad = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", helpFile);
                wvHelp.loadUrl(siteToLoad.toString());
            } else {
                // Pressing OK finishes the activity, since there is no help content to show.
                new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog_GreenTitle)
                        .setTitle(translate(R.string.common_error))
                        .setMessage(translate(R.string.help_exception))
                        .setNegativeButton(translate(R.string.common_ok), (dialog, which) -> finish())
                        .show();
            }

        }
        hideFloatingActions();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        // Expects menu_help to contain at least one item; it starts hidden and the WebViewHandler
        // toggles it.
        loadIndicator = menu.getItem(0);
        loadIndicator.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvHelp.canGoBack()) {
            wvHelp.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to
        // the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-static inner class, so it can reach the activity's loadIndicator field.
     */
    class WebViewHandler extends WebViewClient {
        private Context context;

        public WebViewHandler(Context context) {
            this.context = context;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (loadIndicator != null)
                loadIndicator.setVisible(true);
        }

        public void onPageFinished(WebView view, String url) {
            if (loadIndicator != null)
                loadIndicator.setVisible(false);
        }

        /**
         * Returning false lets the WebView load every URL itself instead of handing it to another
         * app; the URL is only logged.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("InAppHelp", "Triggered url: !!!!!" + url);
            return false;

        }

    }

}
