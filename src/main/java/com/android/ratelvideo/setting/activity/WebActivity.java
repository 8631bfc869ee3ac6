package com.android.ratelvideo.setting.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;

/**
 * 网页: shows the page given in the "url" extra. Links open in the same view; the back view
 * (id back) closes the screen.
 */
public class WebActivity extends AbstractActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
