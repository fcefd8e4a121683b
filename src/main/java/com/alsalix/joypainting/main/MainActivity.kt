/*
 * Hosts the app's main screen: a splash window stays up while a config view model loads, and a
 * bottom navigation then swaps one fragment per tab into a shared container. onCreate sets up the
 * window, starts the splash, collects the view model's state and posts InitLimit.Finished. The
 * splash later posts InitLimit.Initial through onSplashFinish. Each state maps to one action:
 * retry, dismiss the splash, show an error or toast, or finish loading and queue ad loads. Tab
 * changes go through switchNav, and the lifecycle callbacks forward to the usage timer, the
 * analysis SDK and the ad manager.
 */
package com.alsalix.joypainting.main

import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import app.analytics3.AppEvents
import app.binding.SplashLayoutBinding as ActivityMainBinding
import app.config.ConfigViewModel
import app.configstate.InitLimit
import app.configstate.InitState
import app.explore.collection.ExploreFragment
import app.paintlist.LibraryFragment
import app.ui.ActivityViewBindingProperty
import app.ui.collectOnLifecycle
import app.ui.findRootView
import app.ui.hideKeyboard
import app.ui.popBackStackIfSafe
import app.ui.setDecorFitsSystemWindows
import app.ui.setLightNavigationBars
import app.ui.setLightStatusBars
import app.ui.setNavigationBarColor2
import app.ui.setNavigationBarMarginListener
import app.ui.setStatusBarColor2
import app.ui.show
import app.ui.hide
import app.ui.showToast
import app.usage.UsageTimer
import app.nav.NavListener
import app.nav.NavTab
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.analysis.AnalysisSdk
import com.alsalix.framework.ActivityBase
import com.alsalix.joypainting.daily.DailyFragment
import com.alsalix.joypainting.myworks.MyWorksFragment
import com.alsalix.joypainting.widget.LoadingLayout
import app.runtime.AppRuntime
import util.DoubleBackExit
import util.MainHandler
import analytics.AnalyticsHub
import splash.SplashListener
import app.ads3.AdManager

/**
 * Main entry point of the app
 * 主界面
 */
class MainActivity : ActivityBase(), SplashListener {
    /**
     * Bound from the root view found for this activity, so reads of it belong after setContentView
     * in onCreate.
     */
    private val binding: ActivityMainBinding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityMainBinding.bind(findRootView(activity))
    }
    /**
     * Scoped to this activity; it receives InitLimit steps through post and sends back InitState
     * values through state.
     */
    private val viewModel by viewModels<ConfigViewModel>()

    /**
     * 使用这种工具统计 app 在前后台的使用时间
     */
    private val usageTimer = UsageTimer()

    /**
     * Null until onCreate runs; while null, onBackPressed keeps the default behavior.
     */
    private var doubleBackExit: DoubleBackExit? = null

    /**
     * The splash window calls this because the activity registers itself as its listener in
     * onCreate; it pushes the Initial step to the config flow.
     */
    override fun onSplashFinish() {
        viewModel.post(InitLimit.Initial)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (binding.splashWindow.isActive) {
            // intercept all key events only while the splash window is showing
            // 只在 splash 显示时拦截 key 事件，其他时候不拦截
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Pushed fragments are popped first. Only at the root is the helper asked, and the activity
     * finishes only when shouldExit returns true; otherwise the press is consumed.
     */
    override fun onBackPressed() {
        val exitHelper = doubleBackExit
        if (exitHelper == null) {
            super.onBackPressed()
        } else {
            if (supportFragmentManager.backStackEntryCount > 0) {
                super.onBackPressed()
            } else if (exitHelper.shouldExit()) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the launch start time, which the elapsed-time strings in onLoadSuccess and
        // logSplashFinished subtract from; onDestroy resets it to 0.
        AppRuntime.installState.updateStartTime(System.currentTimeMillis(), false)

        doubleBackExit = DoubleBackExit(this)

        // 进入 app
        usageTimer.onResume()

        // The window draws edge to edge with a transparent status bar. Insets are requested again
        // after the margin listener is attached so that it receives them.
        setDecorFitsSystemWindows(false)
        setStatusBarColor2(Color.TRANSPARENT)
        setNavigationBarColor2(getColor(R.color.nav_background_color))
        setLightStatusBars(true)
        setLightNavigationBars(true)
        setContentView(R.layout.activity_main)
        hideKeyboard()
        binding.root.setNavigationBarMarginListener()
        ViewCompat.requestApplyInsets(window.decorView)

        // Each tab change swaps the visible fragment and then reports which tab is shown.
        binding.navLayout.setNavListener(object : NavListener {
            override fun onNavChanged(newNavType: NavTab, oldNavType: NavTab?) {
                switchNav(newNavType, oldNavType)

                // track nav displayed
                AppEvents.reportNavDisplayed(navType = newNavType)
            }

        })

        binding.splashWindow.setSplashListener(this)
        binding.splashWindow.startSplash()


        // Every InitState value triggers exactly one UI action; Unstarted is ignored.
        collectOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.state.collect { uiState ->
                when (uiState) {
                    is InitState.Retrying -> {
                        resetConfig()
                    }

                    is InitState.Pending -> {
                        logSplashFinished()
                    }

                    is InitState.Ready -> {
                        dismissSplashWindow()
                    }

                    is InitState.LoadFailure -> {
                        onLoadFailure(uiState)
                    }

                    is InitState.LoadSuccess -> {
                        onLoadSuccess()
                    }

                    is InitState.Unstarted -> {
                    }

                }
            }
        }
        // Posted only after the state collection is set up, so the resulting state is not missed.
        viewModel.post(InitLimit.Finished)

        AdManager.onCreate()

        AppEvents.reportNetworkStatus()
        AnalyticsHub.register(this)
    }

    /**
     * 重试配置初始化的流程
     */
    private fun resetConfig() {
        // Restarts timing before requesting a fresh config init.
        usageTimer.resetTimes()
        viewModel.post(InitLimit.ConfigInit())
    }

    /**
     * 关闭闪屏
     */
    private fun dismissSplashWindow() {
        binding.splashWindow.hideSelf()
    }

    /**
     * 加载配置失败
     */
    private fun onLoadFailure(uiState: InitState.LoadFailure) {
        // With cached config the app can keep going, so a toast is enough; without it, the error
        // layout with a retry button blocks the screen.
        if (uiState.cachedBean == null) {
            // no cached data, so show the loading layout with a retry button
            showLoadingError()
        } else {
            showToast(R.string.server_load_data_error)
        }
    }

    /**
     * 加载配置成功
     */
    private fun onLoadSuccess() {
        // Passing false keeps any tab already chosen. The main handler then loads an interstitial
        // after 500 ms and a reward ad after 3000 ms.
        dismissSplash(false)
        "launch time cost(load config success):${System.currentTimeMillis() - AppRuntime.installState.getStartTime()}"

        // load interstitial ads
        MainHandler.postDelayed(2, { AdManager.loadInterstitial(-1073741824) }, 500)

        // load reward ads
        MainHandler.postDelayed(2, { AdManager.loadRewardAd(-1073741824) }, 3000)
    }

    /**
     * Undoes onCreate: stops the timer, clears the start time and tears down the SDKs before
     * super.
     */
    override fun onDestroy() {
        // 退出 app
        usageTimer.onPause()
        AppRuntime.installState.updateStartTime(0L, false)

        AnalysisSdk.destroy(this)
        AdManager.onDestroy()
        super.onDestroy()
    }

    /**
     * Paired with onResume, so timer, analysis and ads see each background and foreground switch.
     */
    override fun onPause() {
        super.onPause()
        usageTimer.onBackground()
        AnalysisSdk.pause(this)
        AdManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        usageTimer.onForeground()
        AnalysisSdk.resume(this)
        AdManager.onResume()

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The flag is written only when a tab has been selected.
        if (binding.navLayout.hasSelection()) outState.putBoolean(KEY_DATA_LOADED, true)
    }

    /**
     * The timer is flushed only while the splash is still active, and the splash fades over 400
     * ms. Library is selected if dismissAll is true or no tab is set yet. For example,
     * dismissSplash(false) with Daily showing keeps Daily, but with nothing selected it picks
     * Library.
     */
    private fun dismissSplash(dismissAll: Boolean = true) {
        if (binding.splashWindow.isActive) {
            usageTimer.flush()
        }
        binding.splashWindow.scheduleFadeOut(400)

        // when data is already loaded, only jump to the library page if asked to
        if (dismissAll || !binding.navLayout.hasSelection()) {
            binding.navLayout.setSelectedNav(NavTab.Library)
        }
    }

    private fun clearBackStack() {
        // The range is fixed from the count read once, so the pop is attempted once per entry that
        // existed at the start.
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStackIfSafe()
        }
    }

    private fun selectDailyNav() {
        binding.navLayout.setSelectedNav(NavTab.Daily)
    }

    /** The banner's daily action: opens the Daily tab. */
    fun refresh() = selectDailyNav()

    /** Back to the Library tab; switching a tab clears the pushed pages. */
    fun reset() = binding.navLayout.setSelectedNav(NavTab.Library)

    private fun showLoadingError() {
        // Retrying hides the layout and posts ConfigInitRetry; the outcome returns through the
        // state collection in onCreate.
        binding.loadingLayout.setRetryListener {
            viewModel.post(InitLimit.ConfigInitRetry())
            binding.loadingLayout.hide()
        }
        binding.loadingLayout.setState(LoadingLayout.State.Error)
        binding.loadingLayout.show()
    }

    private fun switchNav(nav: NavTab, oldNav: NavTab?) {
        clearBackStack()

        binding.navLayout.setSelectedNav(nav)

        // fragments of the other tabs get hidden
        val tags = tabTags(nav)
        // Only fragments already added are found; tabs never opened are dropped by mapNotNull.
        val fragments = tags.mapNotNull { supportFragmentManager.findFragmentByTag(it) }

        binding.root.setBackgroundColor(backgroundColorFor(nav))
        val navTag = tagFor(nav)
        val fragment = supportFragmentManager.findFragmentByTag(navTag)
        // A first visit creates the tab's fragment under its class-name tag so later visits find
        // and show it. Creating the Library fragment also stops the usage timer.
        if (fragment == null) {
            val content = when (nav) {
                NavTab.Explore -> ExploreFragment()
                NavTab.Library -> {
                    usageTimer.onStop()
                    LibraryFragment()
                }

                NavTab.MyWorks -> MyWorksFragment()
                NavTab.Daily -> DailyFragment()
            }
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
            // navTag is non-null here because nav is non-null, and the fallback gives the same
            // class name.
            ft.add(R.id.navContainer, content, navTag ?: content::class.java.name)
            fragments.forEach { ft.hide(it) }
            // Allowing state loss lets the switch commit even after state was saved, but that
            // transaction is not restored.
            ft.commitAllowingStateLoss()
        } else {
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
            ft.show(fragment)
            fragments.forEach { ft.hide(it) }
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Library and Daily use the window color; other tabs and null get white.
     */
    private fun backgroundColorFor(type: NavTab?): Int {
        return when (type) {
            NavTab.Library, NavTab.Daily -> getColor(R.color.default_window_color)
            else -> Color.WHITE
        }
    }

    /**
     * Returns the tags of the three tabs other than showType; for example, Daily gives the
     * Library, Explore and MyWorks tags.
     */
    private fun tabTags(showType: NavTab): MutableList<String?> {
        val result = mutableListOf<String?>()
        if (showType != NavTab.Library) {
            result.add(tagFor(NavTab.Library))
        }
        if (showType != NavTab.Explore) {
            result.add(tagFor(NavTab.Explore))
        }
        if (showType != NavTab.Daily) {
            result.add(tagFor(NavTab.Daily))
        }
        if (showType != NavTab.MyWorks) {
            result.add(tagFor(NavTab.MyWorks))
        }

        return result
    }

    /**
     * Each tab's fragment tag is its class name, and null maps to null.
     */
    private fun tagFor(type: NavTab?) = when (type) {
        NavTab.Explore -> ExploreFragment::class.java.name
        NavTab.Library -> LibraryFragment::class.java.name
        NavTab.MyWorks -> MyWorksFragment::class.java.name
        NavTab.Daily -> DailyFragment::class.java.name
        null -> null
    }

    /**
     * Handles the Pending state by fading the splash without overriding a tab that is already
     * selected.
     */
    private fun logSplashFinished() {
        dismissSplash(false)

        "launch time cost(splash finished):${System.currentTimeMillis() - AppRuntime.installState.getStartTime()}"
    }

    /**
     * KEY_DATA_LOADED is only written, in onSaveInstanceState.
     */
    companion object {
        // whether whole data models loaded
        private const val KEY_DATA_LOADED = "key_loaded"
    }
}
