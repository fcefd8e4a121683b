/*
 * Checks that each layout in the map inflates under the app theme and that each binding class
 * listed for it accepts the inflated view. One loop drives it: for each pair it looks up the
 * layout id by name, loads the binding class by reflection from app.binding, calls its static
 * bind(View) and checks that getRoot() gives back the same view. Failures are collected instead of
 * thrown, so one run reports every broken layout and binding pair together.
 */
package com.alsalix.joypainting.views

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.bribevel.joypaintingcolorbynumbers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The test takes its application from Robolectric's RuntimeEnvironment, so it runs under this
 * runner and not under plain JUnit.
 */
@RunWith(DeviceTestRunner::class)
class LayoutBindingTest {

    /** Each layout and the view bindings that bind it. */
    private val layouts = mapOf(
        "activity_main" to listOf("SplashLayoutBinding"),
        "ad_rewards_dialog" to listOf("TipsDialogBinding"),
        "bottom_dialog" to listOf("TipsDialogBinding2"),
        "collection_item_layout" to listOf("ImageCornerBinding", "RightBottomBinding"),
        "collection_set_item_layout" to listOf("RadioLayoutBinding"),
        "daily_date_layout" to listOf("DateHeaderBinding"),
        "daily_gift_layout" to listOf("GiftInfoBinding"),
        "daily_month_layout" to listOf("YearMonthBinding"),
        "daily_top_layout" to listOf("DateGiftLayoutBinding"),
        "dialog_remove_watermark_layout" to listOf("GoPremiumBinding"),
        "explore_collection_header_bottom_content_layout" to listOf("ExploreNumBinding"),
        "explore_collection_item_layout" to listOf("ImageCornerBinding", "RightBottomBinding"),
        "explore_collection_layout" to listOf("ExploreSectionBinding"),
        "explore_collection_set_item_layout" to listOf("ExploreItemBinding"),
        "explore_collection_set_layout" to listOf("YouthBannerBinding"),
        "explore_collection_tool_bar_layout" to listOf("ToolbarBinding2"),
        "feedback_item_layout" to listOf("TitleBinding"),
        "fragment_daily" to listOf("DailyListBinding"),
        "fragment_explore" to listOf("ListPageBinding"),
        "fragment_explore_collection" to listOf("ExploreDetailBinding"),
        "fragment_explore_collection_set" to listOf("CollectionSetBinding"),
        "fragment_feedback" to listOf("FeedbackBinding"),
        "fragment_guide" to listOf("GuideBinding"),
        "fragment_highlight" to listOf("ColorSelectPanelBinding"),
        "fragment_item_myworks" to listOf("MyWorksBinding"),
        "fragment_library" to listOf("LibraryBinding"),
        "fragment_library_paint_list" to listOf("RecyclerLoadingBinding"),
        "fragment_myworks" to listOf("MainTabBinding"),
        "fragment_paint" to listOf("PaintActivityBinding"),
        "fragment_paint_finished" to listOf("PaintFinishedBinding"),
        "fragment_setting" to listOf("SettingsBinding"),
        "fragment_store" to listOf("TopToolbarBinding"),
        "fragment_subscription" to listOf("SubscriptionPageBinding"),
        "fragment_webview" to listOf("WebPageBinding"),
        "guide_item_layout" to listOf("SingleImageBinding"),
        "layout_custom_webview" to listOf("WebLoadingBinding"),
        "load_more_layout" to listOf("LoadingFooterBinding"),
        "loading_layout" to listOf("ErrorLayoutBinding"),
        "myworks_continue_layout" to listOf("ResultDialogBinding"),
        "myworks_empty_layout" to listOf("EmptyStateBinding"),
        "navigation_item_layout" to listOf("NavItemBinding"),
        "navigation_layout" to listOf("NavBarBinding"),
        "paint_bottom_layout" to listOf("PaintProgressBinding"),
        "paint_finished_information_layout" to listOf("FirstTipsBinding"),
        "paint_gift_dialog" to listOf("RewardDialogBinding"),
        "paint_item_layout" to listOf("ThumbItemBinding"),
        "paint_loading_layout" to listOf("LoadingItemBinding"),
        "paint_top_layout" to listOf("SettingHeaderBinding"),
        "setting_item_layout" to listOf("SettingItemBinding"),
        "splash_window_layout" to listOf("SplashLoadingBinding"),
        "store_bottom_panel_item_layout" to listOf("ShopCardBinding"),
        "store_content_layout" to listOf("StoreBinding"),
        "store_top_panel_item_layout" to listOf("TitlePanelBinding"),
        "subscription_item_holder" to listOf("PriceItemBinding"),
        "subscription_panel_layout" to listOf("SubscriptionBinding"),
        "subscription_top_panel_item_layout" to listOf("ImageTitleBinding"),
        "tips_plus_layout" to listOf("ProgressHintBinding"),
        "tips_view_layout" to listOf("IconTipBinding"),
        "tool_bar_layout" to listOf("ToolbarBinding"),
    )

    @Test
    fun everyBoundLayoutInflatesAndBinds() {
        // The theme wrapper makes theme attributes in the layouts resolve against
        // Theme_JoyPainting when they are inflated.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_JoyPainting)
        val inflater = LayoutInflater.from(context)
        // Entries have the form "layout/Binding: error" and are filled only from inside
        // runCatching.
        val failures = ArrayList<String>()
        for ((layout, bindings) in layouts) {
            val classes = bindings.map { Class.forName("app.binding.$it") }
            // getIdentifier returns 0 for an unknown name. Inflating id 0 then throws inside
            // runCatching, so the problem is recorded as a failure.
            val id = context.resources.getIdentifier(layout, "layout", context.packageName)
            for (binding in classes) {
                runCatching {
                    // The throwaway FrameLayout parent gives the root its layout params, while
                    // attachToRoot=false leaves it detached. Each binding therefore gets an
                    // unparented root of its own.
                    val root = inflater.inflate(id, FrameLayout(context), false)
                    // bind is static, so invoke takes null as the receiver. Whatever bind throws
                    // comes wrapped in InvocationTargetException, which is why the failure text
                    // prefers it.cause.
                    val result = binding.getMethod("bind", View::class.java).invoke(null, root)
                    // Identity (===) rather than equality: the binding must hold the very view
                    // that was passed in.
                    assertTrue(binding.getMethod("getRoot").invoke(result) === root)
                }.onFailure { failures += "$layout/${binding.simpleName}: ${(it.cause ?: it)}" }
            }
        }
        // The joined failures serve as the message, one line per pair. The assertion passes only
        // when the list is empty.
        assertEquals(failures.joinToString("\n"), emptyList<String>(), failures)
    }
}
