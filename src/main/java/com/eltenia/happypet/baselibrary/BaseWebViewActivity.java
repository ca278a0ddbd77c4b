package com.eltenia.happypet.baselibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 显示网页的界面: 子类给出 WebView, 网页里点击的链接交给 onResponseUrlArriaved 处理。
 */
public abstract class BaseWebViewActivity extends BaseActActivity {

    protected WebView webView;

    /** 布局中的 WebView */
    protected abstract WebView getWebView();

    /** 网页里点击了链接 */
    protected abstract void onResponseUrlArriaved(String requestUrl);

    protected void onPageloadStarted(String url) {
    }

    protected void onPageLoadFinished(String url) {
    }

    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    protected void onPageloadReceivedHttpError() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onResponseUrlArriaved(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageloadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onPageloadReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                onPageloadReceivedHttpError();
            }
        });
    }

    protected void loadURL(String url) {
        webView.loadUrl(url);
    }

    protected TextView getTopBarRightTextView() {
        return (TextView) findViewById(R.id.top_bar_right_textview);
    }

    protected void setTopBarRightTextViewStr(String text) {
        TextView right = getTopBarRightTextView();
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }
}
