/*
 * Wraps a WebView with a progress indicator and a network error panel, all reached through a
 * binding over the inflated layout. ProgressChromeClient updates the indicator as a page loads and
 * shows the WebView again once progress reaches 100. NavigationClient hides the WebView behind the
 * error panel when an error is reported, and decides which links open outside the WebView.
 * reloadPage puts the panels back into the loading state before it reloads.
 */
package com.alsalix.joypainting.widget

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.WebLoadingBinding
import app.ui.LazyViewBindingProperty

class CustomWebView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0,
) : FrameLayout(context, attrSet, defType) {
    /**
     * The binding looks up children of this view, so the inflate call in init must run before the
     * binding is first used.
     */
    private val binding by LazyViewBindingProperty { _: ViewGroup -> WebLoadingBinding.bind(this) }

    init {
        View.inflate(context, R.layout.layout_custom_webview, this)
        binding.webView.webChromeClient = ProgressChromeClient()
        binding.webView.webViewClient = NavigationClient()
        configureSettings()

    }


    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings() = with(binding.webView.settings) {
        javaScriptEnabled = true
        // Pages are always fetched from the network instead of the HTTP cache, so a reload after
        // an error requests the page again.
        cacheMode = WebSettings.LOAD_NO_CACHE
        domStorageEnabled = true
        databaseEnabled = false
        // This static call turns on remote debugging of web content for every WebView in the
        // process, but only when the app's manifest marks it as debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
    }

    fun loadUrl(url: String) {
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
    }

    fun reloadPage() {
        // Restores the loading look before the reload: the indicator is shown, the error panel
        // hidden and the WebView shown. This clears what onReceivedError set.
        binding.progress.visibility = View.VISIBLE
        binding.networkErr.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.reload()
    }

    fun stopPageLoading() {
        binding.webView.stopLoading()
    }

    inner class NavigationClient : WebViewClient() {

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            // The error panel stays until reloadPage runs or a progress report of 100 shows the
            // WebView again.
            binding.webView.visibility = View.GONE
            binding.networkErr.visibility = View.VISIBLE
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (url != null) {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                // A URL with no scheme is consumed, so the WebView never loads it.
                if (TextUtils.isEmpty(scheme)) return true
                when (scheme) {
                    "market" -> {
                        try {
                            val webIntent = Intent(Intent.ACTION_VIEW)
                            webIntent.data = uri
                            webIntent.setPackage("com.android.vending")
                            if (webIntent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(webIntent)
                            } else {
                                val webIntent2 = Intent(Intent.ACTION_VIEW)
                                webIntent2.data = uri
                                if (webIntent2.resolveActivity(context.packageManager) != null) {
                                    context.startActivity(webIntent2)
                                }
                            }
                        } catch (e: ActivityNotFoundException) {
                        }
                        return true
                    }
                    "nativeapi" -> {

                        return true
                    }
                } //end when
                // Only URLs with the prefix below leave the WebView. Every other http or https
                // link returns false, so the WebView loads it in place.
                if (scheme == "https" || scheme == "http") {
                    if (url.startsWith("https://play.app.goo.gl/?")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (intent.resolveActivity(context
                                .packageManager) != null
                        ) {
                            context.startActivity(intent)
                        }
                        // The WebView steps back one history entry even when no activity resolved.
                        view.goBack()
                        return true
                    }
                    return false

                }
            }

            // Other schemes fall through to the base class, which lets the WebView load them.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    inner class ProgressChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // A value of 100 means the load has finished. Any lower value is copied straight into
            // the indicator, so 40 sets it to 40.
            if (newProgress == 100) {
                binding.progress.visibility = View.GONE
                binding.networkErr.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
            } else {
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

}
