/*
 * Runs one painting session on screen. It takes the picture and its context from the fragment
 * arguments or saved state, asks the activity-scoped PaintViewModel to load the picture, then
 * reacts to two flows. uiStateFlow reports loading, failure and success of the paint data, and
 * eventFlow reports region fills, index selections, finished index groups and picture completion.
 * Each update is dropped unless its id matches the current picture. Canvas and index-bar input
 * goes back to the view model as UserAction intents. The helper controllers are told about each
 * lifecycle step, and leaving runs cleanup, posts the latest progress and resets the back stack.
 */
package com.alsalix.joypainting.paint

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.ads3.AdManager
import app.paint.AnimationCallbacks
import app.ads.BannerAdRequest
import app.base.BaseFragment
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.paint.widget.PaintIndicesLayout
import com.alsalix.joypainting.paint.widget.PaintLoadingLayout
import app.binding.PaintActivityBinding
import app.gift.BrushController
import app.gift.EffectsController
import app.gift.GalleryState
import app.gift.GiftTipsController
import app.gift.PaintViewListener
import logging.PaintLogger
import app.fragment.nav.FragmentBackStack
import app.fragment.nav.PageRouter
import paintstate.FillEvent
import paintstate.LoadResult
import paintstate.UserAction
import app.prompt.RateUsPrompt
import app.region.RegionProgress
import app.storage.SettingsPrefs
import app.paint3.PercentStore
import app.ui.ViewUtils
import app.ui.collectOnViewLifecycle
import app.ui.isViewLifecycleActive
import app.util.DelayedActions
import app.net.NetworkUtils
import app.util.PaintEventBus
import utils.PaintSoundHelper
import paint.viewmodel.FillManager
import paint.viewmodel.PaintViewModel
import app.works.WorksViewModel
import com.alsalix.joypainting.paint.PaintEventTracker as PaintTracker

/**
 * The implemented listener interfaces let the canvas, index bar, fill observer, tips controller
 * and win celebration call back into this fragment.
 */
class PaintFragment : BaseFragment(R.layout.fragment_paint),
    PaintViewListener,
    PaintIndicesLayout.OnIndicesClickListener,
    PaintFillObserver.FillListener,
    TipsController.TipsCallback,
    WinCelebration.FinishListener {

    /**
     * The binding is built from requireView(), so it only exists while the view does. Callbacks
     * that can arrive after the view is gone check isViewLifecycleActive() before using it.
     */
    private val binding by ViewBindingDelegate(true) {
        PaintActivityBinding.bind(it.requireView())
    }

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity share
     * these instances.
     */
    private val paintViewModel: PaintViewModel by activityViewModels()
    private val shareViewModel: WorksViewModel by activityViewModels()

    /**
     * Guards reportStart so the start of a work is saved at most once per fragment instance.
     * onDestroy resets it.
     */
    private var reportSent = false

    /**
     * Called on every region fill, but it only saves once, with progress 1. If paintBean is null
     * it returns before setting the flag, so a later fill can still report.
     */
    private fun reportStart(id: String) {
        if (reportSent) return
        val bean = paintBean ?: return
        reportSent = true
        shareViewModel.saveWork(id, categoryId, PaintLogger.typeCode(bean.type), 1, paintSource)
    }

    /**
     * onViewCreated stops all setup when this returns false, that is when there is no bean or the
     * bean has a null id.
     */
    private fun hasValidPaint(): Boolean {
        val id = paintBean ?: return false
        return id.id != null
    }

    /**
     * Runs before the back stack is reset, so the hints count, the brush release and the progress
     * post all happen while the fragment still holds its state.
     */
    private fun onExitCleanup() {
        coinController.report(tipsController.hintsUsed)
        brushController.release()
        reportPaintChanged()
    }

    /**
     * Back is ignored while the win celebration is running. If fills happened recently, the fill
     * observer is stopped and the render flags are set first. The exit is then posted 120 ms later
     * on the root view instead of running at once.
     */
    private fun handleBack() {
        if (tutorialController.isCelebrating()) return
        if (fillObserver.isRecentlyActive()) {
            fillObserver.stop()
            binding.paintView.setRenderFlags(true, true)
            binding.root.postDelayed({ exitPaint() }, 120)
        } else {
            exitPaint()
        }
    }

    /**
     * Handles one filled region of the current picture. It updates the canvas (with a ripple when
     * the setting is on) and the bottom progress, restarts the fill observer and pauses the tips
     * offer. The first fill also triggers the one-time start report.
     */
    private fun onRegionFilled(id: String, color: Int, indices: Int, x: Int, y: Int) {
        if (paintBean?.id != id) return
        val bean = paintBean ?: return
        val paintId = bean.id ?: return
        GalleryState.onRegionFilled()
        binding.paintView.setRegionRect(indices, color, x, y, SettingsPrefs.isRippleOn)
        paintData?.also {
            val percent = it.getProgress()
            binding.bottomLayout.setProgressWithIndices(percent, it.getIndices(indices))
        }
        fillObserver.start()
        reportStart(paintId)
        tipsController.onTipsPause()
        giftController.showGiftIfReady()
        PaintTracker.tracker.logRegionComplete(paintId)
    }

    /**
     * Handles completion of the current picture. It saves the work with progress 100, shows the
     * stored percent, stops the fill observer and turns off the first render flag. The controllers
     * are then told the session is done.
     */
    private fun onPaintFinished(id: String) {
        if (paintBean?.id != id) return
        GalleryState.onPictureFinished()
        tutorialController.dismiss()
        paintBean?.let { bean ->
            shareViewModel.saveWork(id, categoryId, PaintLogger.typeCode(bean.type), 100, paintSource)
            binding.bottomLayout.setProgress(PercentStore.getPercent(id))
            fillObserver.stop()
            binding.paintView.setRenderFlags(false, true)
        }
        tipsController.onAdDismissed()
        coinController.finish(tipsController.hintsUsed)
        tutorialController.dismiss()
        PaintTracker.tracker.logPictureComplete(id)
    }

    /**
     * Records the selected region group for the canvas and the index bar. The flag only controls
     * the sounds: it is true after a group is finished, false on initial load, and the inverse of
     * showPreview on a user selection.
     */
    private fun applyIndices(id: String, data: RegionProgress, flag: Boolean) {
        if (id != paintBean?.id) return
        val bean = paintBean ?: return
        if (bean.id == null) return
        curRegionGroup = data.regionIndex
        binding.paintView.setCurRegionGroup(curRegionGroup)
        binding.bottomLayout.setCurIndices(data)
        if (flag) {
            PaintSoundHelper.playSound()
            effectsController.playSound()
        }
    }

    /**
     * Clearing fillPending here stops the loading animation callback from switching the screen to
     * Timeout after an error is already shown.
     */
    private fun onFillError(id: String, msg: String?) {
        if (paintBean?.id != id) return
        val bean = paintBean ?: return
        fillPending = false
        delayedActions.cancelAnimation()
        binding.topLayout.setButtonsVisible(false)
        binding.loadingLayout.setLoadingState(PaintLoadingLayout.State.Error)
        PaintTracker.tracker.logEnterFail(id, msg)
    }

    /**
     * The first check skips a repeated Success for a picture whose data is already installed. The
     * second check drops data loaded for a different picture. Otherwise the data is installed into
     * the index bar and canvas, and the current group is applied without sound.
     */
    private fun onLoadPaint(data: FillManager) {
        if (paintData != null && paintBean?.id != null && data.getPaintingId() == paintBean?.id) return
        if (paintBean?.id != data.getPaintingId()) {
            val message = "load success, but not the same id,paint id:${paintBean?.id}, data id:${data.getPaintingId()}"
            return
        }
        paintBean?.also { bean ->
            paintData = data
            data.applyPaintBean(bean)
            binding.bottomLayout.setLayout(data.getDetailIndices())
            val canvas = binding.paintView
            canvas.setPaintData(data, true)
            canvas.setCategoryId(categoryId)
            canvas.setPaintSource(paintSource)
            data.getCurrentIndices()?.also { applyIndices(data.getPaintingId()!!, it, false) }
        }
        coinController.setModelView(data)
        giftController.setCurrentTip(data)
    }

    /**
     * fillPending stays true until load success, failure or texture error. While it is true, the
     * loading animation may switch to the Timeout state.
     */
    private fun markPending(id: String) {
        if (paintBean?.id != id) return
        fillPending = true
    }

    private fun showRewardDialog() {
        PageRouter.showOriginFragment(origin = 4)
    }

    /**
     * Bound to the zoom-back button. It re-enables the fill animation and hides the button again;
     * setBottomVisible is what shows it.
     */
    private fun refreshRender() {
        binding.paintView.setFillAnimation(true)
        binding.bottomLayout.setZoomBackVisible(false)
    }

    /**
     * Posts only while the fill observer reports filling. Live progress from paintData wins, and
     * -1 marks it as missing. For example, paintData at 40 posts 40, while a null paintData falls
     * back to the percent in PercentStore.
     */
    private fun reportPaintChanged() {
        if (!fillObserver.isFilling()) return
        val current = paintData?.getProgress() ?: -1
        val bean = paintBean ?: return
        val paintId = bean.id ?: return
        val percent = if (current >= 0) current else PercentStore.getPercent(paintId)
        PaintEventBus.post(
            PaintChanged(
                paintId,
                categoryId,
                percent,
                type = PaintLogger.typeCode(paintBean!!.type),
                source = paintSource
            )
        )
    }

    /**
     * Events are handled only while the view lifecycle is at least STARTED. Each branch repeats
     * the picture id check before touching views.
     */
    private fun collectPaintEvents() {
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            paintViewModel.eventFlow.collect { event ->
                when (event) {
                    is FillEvent.FillColor -> onRegionFilled(
                        event.id,
                        event.color,
                        event.idx,
                        event.x,
                        event.y
                    )

                    is FillEvent.IndicesSelected -> applyIndices(
                        event.id,
                        event.info,
                        !event.showPreview
                    )

                    is FillEvent.IndicesFilled -> onFillRegion(
                        event.id,
                        event.prev,
                        event.data
                    )

                    is FillEvent.FillSuccess -> onPaintFinished(event.id)
                }
            }
        }
    }

    /**
     * prev is the progress of the group that was just finished, and data is the next group to
     * select or null. That is why updateIndices receives data != null.
     */
    private fun onFillRegion(id: String, prev: RegionProgress, data: RegionProgress?) {
        if (paintBean?.id != id) return
        val bean = paintBean ?: return
        if (bean.id == null) return
        // Without a ready texture there is no fill animation, so the indices update happens at
        // once. Otherwise it waits for the fill animation to end. The listener clears itself so
        // that it fires only once. Updates still waiting are run together at the next animation end.
        if (!binding.paintView.isTextureReady()) {
            binding.bottomLayout.updateIndices(prev, data != null)
            data?.also { applyIndices(id, it, true) }
        } else {
            // Each new action wraps the one still waiting and runs it first, so queued updates
            // keep their arrival order. For example, fills A then B before the animation ends: B's
            // listener replaces A's, and at the end A's update runs, then B's.
            val previous = pendingFillAction
            val action: () -> Unit = {
                previous?.invoke()
                binding.bottomLayout.updateIndices(prev, data != null)
                data?.also { applyIndices(id, it, true) }
            }
            pendingFillAction = action
            binding.paintView.setFillAnimListener(object : AnimationCallbacks() {
                override fun onFillAnimEnd() {
                    binding.paintView.setFillAnimListener(null)
                    // The pending action is cleared before it runs, so a fill arriving during or
                    // after it starts a new chain instead of repeating finished work.
                    pendingFillAction = null
                    action()
                }
            })
        }
    }

    /**
     * Texture failure from the canvas. View changes are applied only while the view lifecycle is
     * active, but the coin controller is ended and the failure is logged in every case.
     */
    override fun onTextureError() {
        fillPending = false
        if (isViewLifecycleActive()) {
            binding.loadingLayout.setLoadingState(PaintLoadingLayout.State.Error)
            binding.topLayout.setButtonsVisible(false)
        }
        coinController.end()
        PaintTracker.tracker.logEnterFail(paintBean?.id, "load texture error")
    }

    /**
     * Without a bean id, the collector returns before subscribing, so no load state is ever
     * handled for this view.
     */
    private fun collectPaintState() {
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            val bean = paintBean
            if (bean == null || bean.id == null) return@collectOnViewLifecycle
            paintViewModel.uiStateFlow.collect { state ->
                when (state) {
                    is LoadResult.Loading -> markPending(state.id)
                    is LoadResult.Failure -> onFillError(state.id, state.error.message)
                    is LoadResult.Success -> onLoadPaint(state.paintData)
                    LoadResult.Empty -> Unit
                }
            }
        }
    }

    /**
     * Canvas callback after the texture is ready. It stops the loading animation and reveals the
     * top buttons. A picture whose progress is already at least 100 goes straight to the finish
     * page, and 100 is stored for its id. The controllers start even when the view is no longer
     * active.
     */
    override fun onLoadSuccess() {
        if (isViewLifecycleActive()) {
            fillPending = false
            delayedActions.cancelAnimation()
            binding.loadingLayout.setLoadingState(PaintLoadingLayout.State.Success)
            binding.topLayout.setButtonsVisible(true)
            paintData?.let { fd ->
                val percent = fd.getProgress()
                binding.bottomLayout.setProgress(percent)
                if (percent >= 100) {
                    onFinished()
                    fd.getPaintingId()?.also { PercentStore.setPercent(it, 100) }
                }
            }
            binding.paintView.setFillAnimation(true)
        }
        coinController.start()
        tipsController.onTipsResume()
        giftController.onExitForeground()
        brushController.refresh()
        paintBean?.let { PaintTracker.tracker.logColoringPage(paintBean!!, paintSource, paintPosition, categoryId) }
        effectsController.preloadSound()
    }

    /**
     * Arguments come first for category and bean, and saved state only fills the gaps. Source and
     * position from saved state always override the arguments, and progress comes only from saved
     * state. For example, an argument source of 3 with a saved source of 5 ends as 5.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            categoryId = args.getString(KEY_CATEGORY_ID)
            // From API 33 the typed getParcelable overload is used. Older levels use the
            // deprecated untyped call.
            paintBean = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable(KEY_PAINT_BEAN, PaintBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(KEY_PAINT_BEAN)
            }
            // -1 and 0 are the defaults when the keys are absent. onSaveInstanceState always
            // writes both, so a restored state carries them.
            paintSource = args.getInt(KEY_PAINT_SOURCE, -1)
            paintPosition = args.getInt(KEY_PAINT_POSITION, 0)
        }
        if (categoryId == null) {
            categoryId = savedInstanceState?.getString(KEY_CATEGORY_ID)
        }
        if (paintBean == null && savedInstanceState != null) {
            paintBean = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable(KEY_PAINT_BEAN, PaintBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable(KEY_PAINT_BEAN)
            }
        }

        savedInstanceState?.also {
            progress = it.getInt(KEY_PROGRESS)
            paintSource = it.getInt(KEY_PAINT_SOURCE, -1)
            paintPosition = it.getInt(KEY_PAINT_POSITION, 0)
        }
    }

    override fun setBottomVisible(visible: Boolean) {
        binding.bottomLayout.setZoomBackVisible(visible)
    }

    /**
     * The top buttons stay hidden until onLoadSuccess shows them. The loading layout shows the
     * picture thumbnail while the load runs.
     */
    private fun initViews() {
        val binding = binding
        ViewUtils.setStatusBarMarginListener(binding.topLayout)
        binding.topLayout.apply {
            setButtonsVisible(false)
            updateTipsNum()
            setBackClickListener { handleBack() }
            setStoreClickListener { showRewardDialog() }
        }
        binding.loadingLayout.apply {
            setLoadingState(PaintLoadingLayout.State.Loading)
            setThumbUrl(paintBean?.let(NetworkUtils::filePath))
        }
        binding.paintView.setListener(this)
        binding.bottomLayout.apply {
            setIndicesListener(this@PaintFragment)
            setZoomBackListener { refreshRender() }
        }
        AdManager.showBanner(binding.bannerAdContainer, BannerAdRequest())
    }

    /**
     * Animates the loading bar toward the restored progress. When the animation times out and the
     * load is still pending, the Timeout state is shown. The success, error and texture-error
     * paths cancel this animation or clear fillPending.
     */
    private fun observeProgress() {
        val binding = binding
        delayedActions.animateTo(progress) { percent, timedOut ->
            binding.loadingLayout.updateProgress(percent)
            if (timedOut && fillPending) {
                binding.loadingLayout.setLoadingState(PaintLoadingLayout.State.Timeout)
            }
        }
    }

    override fun onHintUsed() {}

    /** A second after the last fill: the +2 hints offer, paused while filling, is scheduled again. */
    override fun onFillStart() = tipsController.onTipsResume()

    /**
     * Ignored when the view is gone, because binding would not be available.
     */
    override fun stopRender() {
        if (!isViewLifecycleActive()) return
        binding.paintView.setRenderFlags(false)
    }

    /**
     * The hint is allowed only when the canvas reports that it could fill at a region.
     */
    override fun canUseHint(): Boolean = binding.paintView.tryFillAtRegion()

    override fun onIndicesClicked(info: RegionProgress) {
        val bean = paintBean ?: return
        bean.id?.also { paintViewModel.dispatchIntent(UserAction.IndicesClick(it, info)) }
    }

    /**
     * The shared element and its name are only set while the view is alive. Otherwise both stay
     * null and the finish page opens without a shared transition. paintBean must be non-null here.
     */
    override fun onFinished() {
        var iv: AppCompatImageView? = null
        var key: String? = null
        if (isViewLifecycleActive()) {
            ViewUtils.hide(binding.paintView)
            iv = binding.shareImage
            key = getString(R.string.paint_transition_image_name)
        }
        PageRouter.showPaintWithTransition(
            paintBean = paintBean!!,
            paintSource = paintSource,
            paintPosition = paintPosition,
            isFinishPage = true,
            sharedElement = iv,
            sharedName = key
        )
    }

    override fun onIndicesProgress(indices: Int) {
        val bean = paintBean ?: return
        bean.id?.also { paintViewModel.dispatchIntent(UserAction.LongClick(it, indices)) }
    }

    /**
     * Drives the timed loading-progress animation started in observeProgress.
     */
    private val delayedActions = DelayedActions()
    /**
     * The fill observer calls back into this fragment, for example onFillStart, as its listener.
     */
    private val fillObserver = PaintFillObserver().also { it.setListener(this) }
    private var curRegionGroup = 0
    /**
     * Holds the chained indices update that is waiting for the current fill animation to end. It
     * is null when nothing is queued.
     */
    private var pendingFillAction: (() -> Unit)? = null

    /**
     * Wires the controllers that need no views, so they are ready before onViewCreated binds their
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coinController.setViewModel(paintViewModel)
        tipsController.attachFragmentManager(parentFragmentManager)
        giftController.setFragmentManager(parentFragmentManager)
        brushController.init()
        GalleryState.onFragmentCreated()
        PaintTracker.tracker.logLevelLoading()
        PaintTracker.tracker.logNetworkStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        reportSent = false
        coinController.onCreate()
        tipsController.onTipsStop()
        giftController.onEnterForeground()
        effectsController.release()
    }

    /**
     * Clearing paintData lets the onLoadPaint duplicate check pass again. The next Success can
     * then install the data into a newly created view, and queued fill work for the old view is
     * dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AdManager.removeBanner(binding.bannerAdContainer)
        coinController.onDetach()
        tipsController.detachAds()
        giftController.startGiftPresenter()
        fillObserver.clearPending()
        pendingFillAction = null
        paintData = null
    }

    /**
     * The hidden flag is passed to each controller. Coming back into view restarts the fill
     * observer.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        coinController.setPaused(hidden)
        tipsController.setRewardActive(hidden)
        giftController.onGiftVisibilityChanged(hidden)
        if (!hidden) fillObserver.start()
    }

    /**
     * The gift controller is built around the tips controller, so the tips controller must be
     * declared first.
     */
    private val tipsController = TipsController(this)
    private val giftController = GiftTipsController(tipsController)
    private val coinController = CoinController()
    private val brushController = BrushController()
    private val tutorialController = WinCelebration()
    override fun onPause() {
        super.onPause()
        coinController.flush()
        tipsController.onRewardGranted()
        giftController.onDestroyGift()
    }

    private val effectsController = EffectsController()
    override fun onResume() {
        super.onResume()
        coinController.resume()
        tipsController.onRewardCancelled()
        giftController.onGiftPaused()
        RateUsPrompt.record("enter")
    }

    /**
     * A null category or bean is not written. restoreArguments then falls back to the arguments
     * for those values.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        categoryId?.also { outState.putString(KEY_CATEGORY_ID, it) }
        paintBean?.also { outState.putParcelable(KEY_PAINT_BEAN, it) }
        outState.putInt(KEY_PROGRESS, progress)
        outState.putInt(KEY_PAINT_SOURCE, paintSource)
        outState.putInt(KEY_PAINT_POSITION, paintPosition)
    }

    override fun onStop() {
        super.onStop()
        coinController.onDestroy()
        tipsController.onDestroyTips()
        giftController.onGiftReset()
    }

    /**
     * Arguments are restored first because every later step reads paintBean. With no valid
     * picture, only the error state is shown, and no collectors, views or load request are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreArguments(savedInstanceState)
        if (!hasValidPaint()) {
            PaintTracker.tracker.logEnterFail(paintBean?.id, "paint id is null")
            binding.loadingLayout.setLoadingState(PaintLoadingLayout.State.Error)
            return
        }
        fillObserver.bindLifecycle(viewLifecycleOwner.lifecycle)
        initViews()
        coinController.setPaintBean(paintBean)
        giftController.attachGiftView(paintBean, binding.bottomLayout.giftLayout)
        tipsController.init(paintBean, binding.tipsPlusView, binding.topLayout.tipsButton, binding.rewardedTipsView)
        tutorialController.setFinishListener(this)
        tutorialController.bind(
            paintBean,
            binding.root,
            binding.topLayout,
            binding.bottomLayout,
            binding.paintView,
            binding.konfettiView,
            binding.shareImage,
            binding.bannerAdContainer
        )
        // Collectors are started before the LoadPaint intent is sent. fillPending is set just
        // before sending it, so the progress animation can report a timeout.
        collectPaintState()
        collectPaintEvents()
        observeProgress()
        paintBean?.also { bean ->
            fillPending = true
            val id = bean.id!!
            paintViewModel.dispatchIntent(UserAction.LoadPaint(id, bean.zip_v2))
            PaintTracker.tracker.logLifecycleClick(id)
        }
    }

    /**
     * Canvas touch input is forwarded to the view model only when the current picture has an id.
     */
    override fun onPaintAction(action: Int, x: Int, y: Int) {
        val bean = paintBean ?: return
        bean.id?.also { paintViewModel.dispatchIntent(UserAction.FillIntent(it, action, x, y)) }
    }

    /**
     * Back is always consumed here. handleBack decides whether and when the page actually closes.
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        return true
    }

    override fun exitPaint() {
        onExitCleanup()
        FragmentBackStack.resetBackStack(this)
    }

    private var paintPosition = 0
    private var paintBean: PaintBean? = null
    /**
     * Set only by onLoadPaint for the current picture, and cleared when the view is destroyed.
     */
    private var paintData: FillManager? = null
    private var categoryId: String? = null

    /**
     * Taken from saved state and used as the target of the loading-bar animation.
     */
    private var progress = 0
    private var fillPending = false

    /**
     * The source and position keys are public so callers can build the arguments. The other keys
     * are only read and written inside this fragment.
     */
    companion object {
        const val KEY_PAINT_SOURCE = "key_paint_source"
        const val KEY_PAINT_POSITION = "key_paint_position"

        private const val KEY_CATEGORY_ID = "key_category_id"
        private const val KEY_PAINT_BEAN = "key_paint_bean"
        private const val KEY_PROGRESS = "key_progress"
    }

    private var paintSource = -1
}
