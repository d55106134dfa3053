package com.ds.daisi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ds.daisi.R;
import com.ds.daisi.util.IntentUtils;

/**
 * The in-app web page of an ad or link. Opened from the splash ad (type 1), leaving it goes on to
 * the page after the splash.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_SPLASH_AD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // A missing type reads as 0, so only the splash ad opens the next page. Back never steps
        // through web history.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_SPLASH_AD) {
            IntentUtils.toCallElfinPayActivity(this);
        }
        finish();
    }
}
