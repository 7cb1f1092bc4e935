/*
 * Opens a backend page in a WebView under a title. Callers go through start so the extras are set,
 * and onCreate reads the title, type and URL back from the Intent.
 */
package com.syrelio.driver.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.config.H5Type;

/**
 * Shows a web page of the backend (agreement, notice, about) in a WebView, under a title.
 */
public class H5Activity extends BaseActivity {

    private static final String EXTRA_TYPE = "TYPE";
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_TITLE = "TITLE";

    /** The page's title follows from its type. */
    public static void start(Context context, H5Type type, String url) {
        start(context, type, url, null);
    }

    /**
     * @param title shown above the page; null or empty takes the type's title
     */
    public static void start(Context context, H5Type type, String url, String title) {
        Intent intent = new Intent(context, H5Activity.class);
        // The enum goes in as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getString(titleOf((H5Type) getIntent().getSerializableExtra(EXTRA_TYPE)));
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The header's left image closes the page.
        findViewById(R.id.img_head_left).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // Links open inside the page's own view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Unlike the registration page, JavaScript is not turned on here; only the URL from the
        // extras is loaded.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Any type other than the two checked, null included, gets the system notice title.
     */
    private static int titleOf(H5Type type) {
        if (type == H5Type.USER_AGREEMENT) {
            return R.string.h5_user_agreement;
        } else if (type == H5Type.ABOUT_US) {
            return R.string.h5_about_us;
        }
        return R.string.h5_system_notice;
    }
}
