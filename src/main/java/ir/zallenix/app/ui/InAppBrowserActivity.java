package ir.zallenix.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.zallenix.app.core.BaseActivity;

/**
 * Shows the web page of the link in the Intent data (TextViewLinkify opens it for links when the
 * in-app browser preference is on). Links tapped in the page open here too; back goes back in the
 * page history before closing the screen.
 */
public class InAppBrowserActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page title replaces the address in the action bar once it is known.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getSupportActionBar() != null && title != null && !title.isEmpty())
                    getSupportActionBar().setTitle(title);
            }
        });

        Uri url = getIntent().getData();
        if (url == null) {
            finish();
            return;
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(url.getHost());
        webView.loadUrl(url.toString());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
