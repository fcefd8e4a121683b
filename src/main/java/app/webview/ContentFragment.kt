/*
 * Shows a web page in a WebView under a toolbar with a title, a back button and a refresh button.
 * The title and address come from the fragment arguments, with the saved instance state as a
 * fallback. Both are written back in onSaveInstanceState so they survive recreation. onViewCreated
 * restores them, sets up the toolbar and then loads the address.
 */
package app.webview

import android.os.Bundle
import android.view.View
import app.fragment.nav.FragmentLauncher
import app.ui.getParentFragmentManagerOrNull
import app.ui.setStatusBarMarginListener
import app.ui.show
import app.base.BaseFragment
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import app.binding.WebPageBinding as FragmentWebviewBinding

/**
 * 展示网页的 Fragment，标题和地址通过参数传入
 */
class ContentFragment : BaseFragment(R.layout.fragment_webview) {
    /**
     * The binding is made from requireView, so it is usable only while the fragment has a view.
     */
    private val bindingDelegate = ViewBindingDelegate(true) { fragment ->
        FragmentWebviewBinding.bind(fragment.requireView())
    }
    private val binding: FragmentWebviewBinding by bindingDelegate
    private var url = ""
    private var title = ""

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("url", url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setupToolbar and loadUrl, since both read title and url.
        restoreArguments(savedInstanceState)
        setupToolbar()
        loadUrl()
    }

    fun navigateBack() {
        // With no parent fragment manager, navigating back does nothing.
        getParentFragmentManagerOrNull()?.let {
            FragmentLauncher(it).popTo(tag = ContentFragment::class.java.name, includeTargetFragment = true)
        }
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            // The app name is used only when the key is absent; an empty stored title falls
            // through to the saved-state check below.
            title = it.getString("title", getString(R.string.app_name))
            url = it.getString("url", "")
        }
        // Saved state is read only when the arguments gave nothing; with no saved state either,
        // orEmpty leaves an empty string.
        if (title.isEmpty()) {
            title = savedInstanceState?.getString("title", getString(R.string.app_name)).orEmpty()
        }
        if (url.isEmpty()) {
            url = savedInstanceState?.getString("url", "").orEmpty()
        }
    }

    private fun setupToolbar() {
        binding.toolbarBinding.root.setStatusBarMarginListener()
        binding.toolbarBinding.refresh.show()
        binding.toolbarBinding.toolTitle.text = title
        binding.toolbarBinding.toolBack.setOnClickListener {
            binding.webView.stopPageLoading()
            navigateBack()
        }
        binding.toolbarBinding.refresh.setOnClickListener {
            binding.webView.reloadPage()
        }
    }

    private fun loadUrl() {
        // An empty address loads nothing and leaves the WebView blank.
        if (url.isNotEmpty()) {
            binding.webView.loadUrl(url)
        }
    }
}
