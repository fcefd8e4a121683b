/*
 * Shows a web page in an in-app WebView, picked by the intent's type extra: fixed pages for
 * privacy and terms, otherwise the url extra. Back and refresh buttons are wired first, file-URL
 * access is turned off, and only then does the page load. The inner PageWebClient swaps the
 * WebView for an error image when a load fails, which the refresh button undoes. It also routes
 * links by scheme: store links and one short-link prefix open outside the app, while other web
 * links stay in the WebView.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.safedk.android.utils.Logger;

public class TermsActivity extends Activity {
    public String type;
    public String url;
    public Html5Webview contentWV;
    public PageWebClient myWebviewClient;
    public ImageView networkErrIV;
    public ImageView backBtn;
    public ImageView refreshBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558440);
        // type has to be present, since it is compared below; url is only used when type is
        // neither privacy nor terms.
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        contentWV = findViewById(2131362044);
        myWebviewClient = new PageWebClient();
        // The client keeps references to this activity's views, which it uses to show the error
        // image.
        contentWV.setMyWebviewClient(myWebviewClient);
        networkErrIV = findViewById(2131362504);
        backBtn = (ImageView) findViewById(2131361992);
        refreshBtn = (ImageView) findViewById(2131361996);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Undoes what onReceivedError did and resets the progress bar to 0 before reloading the
        // current page.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrIV.setVisibility(View.GONE);
                contentWV.setVisibility(View.VISIBLE);
                contentWV.progressView.setProgress(0);
                contentWV.progressView.setVisibility(View.VISIBLE);
                contentWV.reload();
            }
        });

        // Runs before any loadUrl, so the first page already loads with these settings.
        fix();

        if (type.equals("privacy")){
            contentWV.loadUrl("https://policy.example/privacypolicy/app.html");
        } else if (type.equals("terms")){
            contentWV.loadUrl("https://www.termsfeed.com/live/YOUR_TERMS_ID");
        } else {
            // An unknown type with an empty or null url loads nothing, leaving the WebView blank.
            if (!TextUtils.isEmpty(url)) {
                contentWV.loadUrl(url);
            }
        }

    }

    private void fix() {
        try {
            // Both calls sit in one try, so an IllegalArgumentException is printed instead of
            // ending onCreate.
            contentWV.getSettings().setAllowUniversalAccessFromFileURLs(false);
            contentWV.getSettings().setAllowFileAccessFromFileURLs(false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public class PageWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This callback fires for failed subresource requests too, not only the main page, and
            // each one hides the whole WebView behind the error image.
            networkErrIV.setVisibility(View.VISIBLE);
            contentWV.setVisibility(View.GONE);
            Log.i("goset","onReceivedError");
        }

        @Override
        @RequiresApi(api = 21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The framework default for this overload passes the URL on to the string overload
            // below, so both entry points reach the scheme checks.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. Example: a market URI
            // gives scheme market and is sent to a store app; an https link without the short-link
            // prefix returns false and loads in place; a URL without a scheme is dropped.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return true;
            } else if (scheme.equals("nativeapi")) {
                return true;
            } else if (scheme.equals("http") || scheme.equals("https")) {
                // Links with this prefix open in an external viewer when one resolves, and the
                // WebView steps back so it does not stay on the link.
                if (url.startsWith("https://play.app.goo.gl/?")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivitySafely(TermsActivity.this, intent);
                    }
                    view.goBack();
                    return true;
                }
                else {
                    return false;

                }
            } else if (scheme.equals("market")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // First aims at the fixed store package; if that does not resolve, any app
                    // handling the URI is tried, and if none does, the link is ignored without
                    // notice. True is returned in every case.
                    intent.setPackage("com.android.vending");

                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivitySafely(TermsActivity.this, intent);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(uri);
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivitySafely(TermsActivity.this, i);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }


            // Schemes not handled above fall back to the WebViewClient default.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Logs the call, then starts the activity unless the intent is null
        public void startActivitySafely(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }
}
