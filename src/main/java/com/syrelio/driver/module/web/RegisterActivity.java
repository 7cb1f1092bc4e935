/*
 * Opens the driver application page in a WebView, using H5Activity's layout and header; the title
 * and the URL come only from the start extras.
 */
package com.syrelio.driver.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The backend's driver application form, a web page in a WebView, under a title.
 */
public class RegisterActivity extends BaseActivity {

    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_TITLE = "TITLE";

    /**
     * There is no type and no fallback title, so the header shows exactly the title passed here.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The header's left image closes the form.
        findViewById(R.id.img_head_left).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // The form needs its scripts; its links stay inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
