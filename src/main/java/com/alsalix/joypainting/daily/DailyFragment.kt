/*
 * Shows a grid of daily paintings driven by two activity-scoped view models. Config states from
 * ConfigViewModel carry daily data, which is passed to CalendarViewModel as a LoadDailyIntent.
 * CalendarViewModel's state flow then switches the screen between loading, error and list. The
 * last fully visible grid position is kept in scrollPosition so that reloads, appends and
 * re-showing the fragment can return to it. A date-change receiver and the paint event bus are
 * registered in onViewCreated and released in onDestroyView; they trigger a day refresh and
 * per-item progress updates.
 */
package com.alsalix.joypainting.daily

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AppEvents
import app.analytics3.GalleryEventLogger
import app.globals.AppGlobals
import app.base.BaseFragment
import app.util.PaintEventBus
import app.paint2.CalendarViewModel
import app.paint2.PaintCalendarItem
import calendarevents.CalendarState
import calendarevents.CalendarIntent
import app.config.ConfigViewModel
import app.configstate.ConfigState
import app.error.PaintError
import app.fragment.nav.PageRouter
import app.paint3.PercentStore
import app.ui.collectOnViewLifecycle
import app.ui.getIntegerResource
import app.ui.ViewUtils.invisible
import app.ui.isViewLifecycleActive
import app.ui.setStatusBarPaddingListener
import app.ui.ViewUtils.show
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.beans.ConfigInitBean
import app.binding.DailyListBinding as FragmentDailyBinding
import com.alsalix.joypainting.daily.widget.DailyRecyclerView
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.widget.LoadingLayout.State as LoadingState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.ToastUtil

class DailyFragment : BaseFragment(R.layout.fragment_daily) {
    private val binding by ViewBindingDelegate(true) { FragmentDailyBinding.bind(it.requireView()) }
    private val calendarViewModel by activityViewModels<CalendarViewModel>()
    private val configViewModel by activityViewModels<ConfigViewModel>()
    /**
     * The same page size goes into SelectDayIntent, LoadPaintsIntent and the recycler view's page
     * limit, so changing it here keeps all three in step.
     */
    private val pageLimit = 40

    /**
     * Written by the scroll listener from findLastCompletelyVisibleItemPosition, so it can be -1
     * when no item is fully visible.
     */
    private var scrollPosition = 0
    private var dateChangedReceiver: BroadcastReceiver? = null

    private fun onLoadingRequested() {
        showLoading()
    }

    private fun onPaintsLoaded(items: List<PaintCalendarItem>) {
        binding.loadingLayout.setState(LoadingState.Gone)
        show(binding.recyclerView)
        binding.recyclerView.setupLayout(items)
        // The position is restored only if it still exists in the new list. For example, a saved
        // position of 45 against a 40-item list skips the scroll.
        if (scrollPosition < items.size) {
            binding.recyclerView.scrollToPosition(scrollPosition)
        }
    }

    /**
     * The outcome depends on what is already shown. With nothing loaded, the full error screen
     * replaces the grid and the saved position resets to 0. With items already loaded, the list
     * stays and only a toast appears.
     */
    private fun onLoadPaintsFailed(error: PaintError, items: List<PaintCalendarItem>) {
        if (items.isEmpty()) {
            binding.loadingLayout.setState(LoadingState.Error)
            binding.recyclerView.showLoadError()
            invisible(binding.recyclerView)
            scrollPosition = 0
        } else {
            ToastUtil.show(R.string.server_load_data_error)
        }
    }

    private fun onPaintsAppended(items: List<PaintCalendarItem>) {
        binding.recyclerView.appendDailyList(items)
        // The bound is checked against the whole list after the append, not just the new page.
        if (scrollPosition < binding.recyclerView.getListSize()) {
            binding.recyclerView.scrollToPosition(scrollPosition)
        }
    }

    private fun onLoadError(error: PaintError) {
        binding.loadingLayout.setState(LoadingState.Error)
        binding.recyclerView.showLoadError()
        invisible(binding.recyclerView)
    }

    /**
     * Any bean with daily_data starts the daily load, whatever the loading flag says. Without it,
     * the flag picks the screen. Loading with a cached bean that lacks daily_data shows the
     * spinner. Failure with a null cached bean shows the error screen.
     */
    private fun onConfigLoaded(configInitBean: ConfigInitBean?, loading: Boolean) {
        val loaded = configInitBean?.daily_data?.let { dailyData ->
            calendarViewModel.dispatch(CalendarIntent.LoadDailyIntent(dailyData))
            true
        }
        if (loaded != true) {
            if (loading) {
                showLoading()
            } else {
                showError()
            }
        }
    }

    private fun showLoading() {
        binding.loadingLayout.setState(LoadingState.Loading)
        invisible(binding.recyclerView)
    }

    private fun showError() {
        binding.loadingLayout.setState(LoadingState.Error)
        binding.recyclerView.showLoadError()
        invisible(binding.recyclerView)
    }

    /**
     * The recycler view is touched only while the view lifecycle is active. The day selection is
     * still dispatched when it is not.
     */
    private fun refresh() {
        if (isViewLifecycleActive()) {
            binding.recyclerView.refreshOpenItem()
        }
        calendarViewModel.dispatch(CalendarIntent.SelectDayIntent(pageLimit))
    }

    private fun onItemClick(item: PaintCalendarItem, position: Int) {
        val id = item.paint.id
        // A null id skips navigation and gallery logging, but the first-day daily event below is
        // still reported.
        if (id != null) {
            // Paintings at 100 percent open with the transition variant; all others open normally.
            if (PercentStore.getPercent(id) == 100) {
                PageRouter.showPaintWithTransition(paintBean = item.paint, paintSource = 1, paintPosition = position)
            } else {
                PageRouter.showPaint(paintBean = item.paint, paintSource = 1, paintPosition = position)
            }

            // Any nonzero purchase_type is logged as a reward item.
            val isVip = item.paint.purchase_type != 0
            GalleryEventLogger.logPicGalleryClick(id,
                allCategory = item.paint.subs_category_name,
                isReward = isVip, sourceType = 1, position = position)
        }

        AppEvents.reportFirstDayDaily()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These calls pair with the registrations in onViewCreated, so each created view registers
        // once and unregisters once.
        unregisterDateReceiver()
        PaintEventBus.unregister(this)
    }

    private fun registerDateReceiver() {
        dateChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    when (intent.action) {
                        Intent.ACTION_DATE_CHANGED -> {
                            refresh()
                        }
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        // Only ACTION_DATE_CHANGED is in the filter, so the when in onReceive sees just that
        // action.
        AppGlobals.registerReceiver(dateChangedReceiver, intentFilter)
    }

    private fun unregisterDateReceiver() {
        AppGlobals.unregisterReceiver(dateChangedReceiver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        //滑动锁定到上次位置
        if (binding.recyclerView.hasItems()) {
            // The cast assumes the recycler view uses a GridLayoutManager and throws otherwise.
            val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            // The scroll happens only when the saved position is valid and differs from the
            // current last fully visible item. This avoids redundant jumps.
            if (scrollPosition >= 0 && last != scrollPosition && scrollPosition < binding.recyclerView.getListSize()) {
                binding.recyclerView.scrollToPosition(scrollPosition)
            }
        }
    }

    /**
     * MAIN delivery lets the handler touch the binding directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintItemChanged(paintChanged: PaintChanged) {
        if (!isViewLifecycleActive()) return
        // Events are accepted only from sources 1, 4 or -1.
        if (paintChanged.source != 1 && paintChanged.source != 4 && paintChanged.source != -1) return
        // The view model is updated only when a category is present. The visible item's progress
        // is updated for every accepted event.
        if (paintChanged.category != null) {
            calendarViewModel.dispatch(CalendarIntent.UpdatePaintIntent(paintChanged.id, paintChanged.progress))
        }
        binding.recyclerView.updateItemProgress(paintChanged.id, paintChanged.progress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PaintEventBus.register(this)

        registerDateReceiver()

        binding.recyclerView.setStatusBarPaddingListener()

        binding.loadingLayout.setEnableRetry(true)
        // Retry sends LoadDailyIntent without data, unlike the config path, which passes
        // daily_data.
        binding.loadingLayout.setRetryListener {
            calendarViewModel.dispatch(CalendarIntent.LoadDailyIntent())
        }
        binding.recyclerView.setLoadMoreListener {
            calendarViewModel.dispatch(CalendarIntent.LoadPaintsIntent(pageLimit))
        }
        binding.recyclerView.setItemClickListener { item, position ->
            onItemClick(item, position)
        }
        // Items opened through this listener are routed and logged with position 0.
        binding.recyclerView.setOpenListener { item ->
            onItemClick(item, 0)
        }
        binding.recyclerView.setPageLimitNum(pageLimit)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                scrollPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            }
        })

        // The span count is set on the view model before state collection starts below.
        calendarViewModel.viewMode = getIntegerResource(R.integer.daily_page_span_count)

        // Collection runs while the view is at least STARTED. Initial and Loading are ignored, and
        // NoDaily shows the spinner. PaintsLoaded appends a page, while Items replaces the list.
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            calendarViewModel.state.collect {
                when (it) {
                    is CalendarState.PaintsLoaded -> onPaintsAppended(it.items)
                    is CalendarState.Error -> onLoadError(it.error)
                    is CalendarState.ErrorWithItems -> onLoadPaintsFailed(it.error, it.items)
                    is CalendarState.Initial, is CalendarState.Loading -> {
                    }

                    is CalendarState.NoDaily -> onLoadingRequested()
                    is CalendarState.Items -> onPaintsLoaded(it.items)
                }
            }
        }

        // Config effects feed onConfigLoaded. Failure and Loading pass the cached bean, with the
        // loading flag false for Failure and true for Loading.
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            configViewModel.effects.collect {
                when (it) {
                    is ConfigState.Failure -> onConfigLoaded(it.cachedBean, false)
                    is ConfigState.Loading -> onConfigLoaded(it.cachedBean, true)
                    is ConfigState.Success -> onConfigLoaded(it.configBean, false)
                    is ConfigState.Idle -> {}
                }
            }
        }
    }


}
