package com.alvorix.lanvilin;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alvorix.lanvilin.databinding.ActivityAutosteerConfigBinding;

/**
 * Shows the autosteer device's own settings page (served by the device at its host address) in a
 * web view, for when no browser can open it.
 */
public class AutosteerConfigActivity extends AppCompatActivity {

    private ActivityAutosteerConfigBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAutosteerConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient());
        String host = lanviLinSettings.getAutosteerHost();
        binding.webview.loadUrl(URLUtil.isNetworkUrl(host) ? host : "http://" + host);
    }
}
