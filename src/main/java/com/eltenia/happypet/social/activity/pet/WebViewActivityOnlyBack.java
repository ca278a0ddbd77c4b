/*
 * Opens a web page in a ProgressWebView under a top bar with a back button and an optional right
 * text button. initViews sets the title, decides whether the right button shows, installs the page
 * client and download handler, then loads "key_video_url" if present, or else "url". Links in the
 * page load in the same view, while http and https downloads go to another app through
 * ACTION_VIEW. onDestroy releases the view.
 */
package com.eltenia.happypet.social.activity.pet;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialBaseActivity;
import com.eltenia.happypet.view.ProgressWebView;

public class WebViewActivityOnlyBack extends SocialBaseActivity {
    private ProgressWebView web;

    @Override
    protected int getContentViewResId() {
        return R.layout.webview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title needs the extra to be both present and non-empty; an empty string falls back
        // to the fixed default.
        if (getIntent().hasExtra("key_top_bar_title") && !TextUtils.isEmpty(getIntent().getStringExtra("key_top_bar_title"))) {
            setTopBarTitle(getIntent().getStringExtra
                    ("key_top_bar_title"));
        } else {
            setTopBarTitle("浏览器");
        }

        // The right button stays visible only when "isTixian" is present and true. It is hidden
        // both when the extra is absent and when it is false.
        if (getIntent().hasExtra("isTixian")) {
            if (!getIntent().getBooleanExtra("isTixian", true)) {
                findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
                findViewById(R.id.top_bar_right_textview).setClickable(false);
            }
        } else {
            findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
            findViewById(R.id.top_bar_right_textview).setClickable(false);
        }

        web = (ProgressWebView) findViewById(R.id.webview);
        web.setBackgroundColor(Color.parseColor("#ffffff"));
        web.setWebViewClient(new webViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download URLs are passed on, as an ACTION_VIEW intent that
                // lets the system choose an app. Other schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // "key_video_url" takes precedence over "url" whenever both are sent.
        if (getIntent().hasExtra("key_video_url")) {
            web.loadUrl(getIntent().getStringExtra("key_video_url"));
        } else {
            web.loadUrl(getIntent().getStringExtra("url"));
        }
        WebSettings s = web.getSettings();
        // A wide viewport combined with overview mode lets the page scale to fit the screen width.
        s.setUseWideViewPort(true);
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(false);
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setAppCacheEnabled(true);
        s.setSavePassword(true);
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WebViewActivityOnlyBack.this.finish();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        // Label for the right top-bar button; initViews decides whether it is shown.
        return R.string.tixian;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * Both callbacks report data as arrived, once per finished page and once per intercepted link.
     * Returning true after loading the URL itself keeps navigation inside this WebView rather than
     * handing it to another app.
     */
    public class webViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onDataArrived(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            onDataArrived(true);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing child views before destroy releases the WebView's resources. This relies on web
        // having been assigned in initViews.
        web.removeAllViews();
        web.destroy();
    }
}
