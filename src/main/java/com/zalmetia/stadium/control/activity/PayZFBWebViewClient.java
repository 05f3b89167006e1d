/*
 * Drives PayZFBActivity's WebView through the web payment and watches its navigation for the
 * result pages. shouldOverrideUrlLoading compares each URL by prefix with successUrl and then
 * failUrl, and sends message 1 or 2 to the activity's handler. It loads every other URL itself.
 * The error, auth, SSL, resource and start callbacks only log and defer to WebViewClient.
 * onPageFinished hides the tip view and dismisses the progress dialog.
 */
package com.zalmetia.stadium.control.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetia.stadium.utils.AppHelper;

class PayZFBWebViewClient extends WebViewClient {

    private final PayZFBActivity activity;

    PayZFBWebViewClient(PayZFBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.e("PayZFBActivity.this", "onLoadResource：：：：：：" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e("PayZFBActivity.this", "onPageStarted：：：：：：" + favicon);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("PayZFBActivity.this", "onReceivedError：：：：：：" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Log.e("PayZFBActivity.this", "onReceivedHttpAuthRequest：：：：：：" + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.e("PayZFBActivity.this", "onReceivedSslError：：：：：：" + error);
        // WebViewClient's default behaviour cancels the load when an SSL error is reported.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs after every finished page, so the tip stays hidden from the first load on.
        activity.tipView.setVisibility(View.GONE);
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        Log.e("PayZFBActivity.this", "onPageFinished：：：：：：" + url);
        super.onPageFinished(view, url);
    }

    /**
     * Returning true means WebView never loads a URL by itself; only the else branch below loads
     * one, so after resultUrlHit is set every navigation is dropped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (!activity.resultUrlHit) {
                Log.e("PayZFBActivity.this", "shouldOverrideUrlLoading：：：：：：" + url);
                // Prefix match: with successUrl "/ok", "/ok?id=7" sends message 1, while "/o" is
                // too short and falls through. The length check keeps substring in range. Success
                // is tested first, so a URL starting with both goes to success.
                if (!TextUtils.isEmpty(url) && url.length() >= activity.successUrl.length() && url.substring(0, activity.successUrl.length()).equals(activity.successUrl + "")) {
                    activity.handler.sendEmptyMessage(1);
                } else if (!TextUtils.isEmpty(url) && url.length() >= activity.failUrl.length() && url.substring(0, activity.failUrl.length()).equals(activity.failUrl + "")) {
                    activity.handler.sendEmptyMessage(2);
                } else {
                    view.loadUrl(url);
                }
            }
        } catch (Exception e) {

        }
        // Any exception above, for example from a null successUrl or failUrl, is swallowed and
        // true is still returned, so that navigation is not loaded.
        return true;
    }
}
