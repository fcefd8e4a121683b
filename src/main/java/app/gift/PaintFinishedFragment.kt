/*
 * Shows a finished painting: first a static image of the result, then a replay that feeds filled
 * regions to a render view in small timed batches. The paint bean and flags come from the
 * arguments or from saved state. onViewCreated sets up the views, loads the image and asks the
 * shared PaintViewModel to load the paint, whose success result is stored and passed to
 * startRender. Replay begins only once both the 500 ms post after the image request and the loaded
 * FillManager are in place, and loadNextPage reposts itself on MainHandler until the list ends or
 * the user pauses. showFinishedState stops that loop and reveals the image and the buttons that
 * delete, restart, share, save or close the work.
 */
package app.gift

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.paint.AnimationCallbacks
import app.base.BaseFragment
import billing4.BillingController
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.beans.PaintBean
import app.binding.PaintFinishedBinding as FragmentPaintFinishedBinding
import com.alsalix.joypainting.model.FilledInfo
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.widget.LoadingLayout
import app.prompt.RateUsPrompt
import app.net.NetworkUtils
import data.PaintActions
import app.util.PaintEventBus
import app.dialog.BottomDialogFragment
import app.globals.AppGlobals
import app.image.ImageLoaderProvider
import app.fragment.nav.FragmentBackStack
import app.fragment.nav.PageRouter
import paintstate.LoadResult
import paintstate.UserAction
import app.storage.AppPrefs
import app.ui.collectOnViewLifecycle
import app.ui.getDimensionPixelSizeOf
import app.ui.hide
import app.ui.isViewLifecycleActive
import app.ui.setRoundOutline
import app.ui.setStatusBarMarginListener
import app.ui.setVisibleOrInvisible
import app.ui.show
import util.MainHandler
import paint.viewmodel.FillManager
import paint.viewmodel.PaintViewModel
import app.works.WorksViewModel
import com.alsalix.joypainting.paint.CoinController

/**
 * The flags shareElement and finishedMode, read from the arguments, decide which buttons appear
 * and whether the entrance animation runs, while playing, paused and currentIndex together drive
 * the replay loop.
 */
class PaintFinishedFragment : BaseFragment(R.layout.fragment_paint_finished) {

    /**
     * Binds from requireView, so the binding may only be used while the fragment has a view.
     */
    private val bindingDelegate = ViewBindingDelegate<FragmentPaintFinishedBinding>(true) {
        FragmentPaintFinishedBinding.bind(it.requireView())
    }

    private val binding by bindingDelegate

    /**
     * Both view models are scoped to the activity, so load results and work removals are shared
     * with its other screens.
     */
    private val viewModel by activityViewModels<PaintViewModel>()
    private val shareViewModel by activityViewModels<WorksViewModel>()

    private var paintBean: PaintBean? = null
    /**
     * Defaults to -1 when the argument is missing, and is passed on in PaintChanged events,
     * analytics calls and PageRouter.showPaint.
     */
    private var paintSource = 0
    private var paintPosition = 0
    private var showWatermark = false
    /**
     * Set by handleLoadSuccessState, and startRender, resetProgress and loadNextPage return early
     * while it is null.
     */
    private var paintResult: FillManager? = null
    /**
     * Becomes true 500 ms after the image request in loadShareImage.
     */
    private var renderReady = false
    private var shareElement = false

    // Completion mode state
    private var playing = true
    /**
     * Set when the user pauses, when loadNextPage reaches the last region, and in onDestroyView;
     * while it is true, startRender returns at once and onViewCreated goes straight to the
     * finished state.
     */
    private var paused = false
    /**
     * Keeps the entrance animation to at most one run until onDestroyView clears the flag.
     */
    private var animated = false
    private val transitionHelper = WatermarkController()
    private val analyticsTracker = CoinController()

    // Pagination state
    private var pageSize = 10
    /**
     * Start index of the next batch; loadNextPage leaves it on the last region it sent, so that
     * region is sent again.
     */
    private var currentIndex = 0
    private var progress = 0
    private var finishedMode = false

    /**
     * A single Runnable instance, so that MainHandler.cancel can remove a pending batch before
     * another is posted.
     */
    private val loadNextRunnable = Runnable { loadNextPage() }

    /**
     * Restarts the batched replay from the first region with a batch size taken from the filled
     * count, and sends the first batch right away.
     */
    private fun resetProgress() {
        val result = paintResult ?: return
        // The batch size is the filled count divided by 50, using integer division, and at least
        // 1. 120 regions give 2, and fewer than 100 give 1, so each batch then holds one new
        // region plus the repeated one.
        pageSize = (result.copyFilledList().size / 10 / 5).coerceAtLeast(1)
        currentIndex = 0
        loadNextPage()
    }

    /**
     * Called both from the delayed post in loadShareImage and from handleLoadSuccessState;
     * whichever call comes second finds renderReady and paintResult both set and does the work.
     */
    private fun startRender() {
        if (!renderReady || paintResult == null) return
        if (paused) return

        AnalyticsTracker.startReplayTimer()
        playing = true
        updatePlayIcon()
        currentIndex = 0

        val result = paintResult!!
        result.applyPaintBean(paintBean!!)
        val binding = binding
        binding.renderView.show()
        binding.renderView.resetRenderer()
        binding.renderView.setPaintData(paintResult!!, false)

        // If a render is interrupted while the view is still alive, the render view fades in and
        // the batched replay starts again from the first region; with no live view it falls back
        // to the finished state.
        binding.renderView.setListener(object : PaintRenderListener {
            override fun onRenderComplete() {
                showFinishedState()
            }

            override fun onRenderInterrupted() {
                if (isViewLifecycleActive()) {
                    fadeToImage()
                    resetProgress()
                } else {
                    showFinishedState()
                }
            }
        })

        // When a fill animation ends while paused, which includes the moment after loadNextPage
        // has sent the last batch, the finished state is shown.
        binding.renderView.setFillAnimListener(object : AnimationCallbacks() {
            override fun onAnimationEnd() {
                if (paused) showFinishedState()
            }
        })

        // If the renderer is already busy, the batched replay starts here; otherwise it starts
        // only from onRenderInterrupted.
        if (binding.renderView.isRendererBusy()) {
            fadeToImage()
            resetProgress()
        }
    }

    private fun updatePlayIcon() {
        val iconRes = if (playing) R.drawable.paint_finish_pause else R.drawable.paint_finish_play
        binding.imgPlay.setImageResource(iconRes)
    }

    private fun hasPaintId(): Boolean {
        return paintBean != null && paintBean?.id != null
    }

    /**
     * Cross-fades over 500 ms: the render view becomes opaque and the static share image fades
     * out, the reverse of what showFinishedState does.
     */
    private fun fadeToImage() {
        val binding = binding
        binding.renderView.animate().alpha(1f).setDuration(500L)
        binding.shareImage.animate().alpha(0f).setDuration(500L)
    }

    /**
     * Fallback layout for a paint that has no id or that failed to load: close and delete stay
     * usable, and the loading layout shows an error with retry turned off.
     */
    private fun bindActions() {
        val binding = binding
        binding.close.setOnClickListener { onClose() }
        binding.delete.show()
        binding.delete.setOnClickListener { showDeleteDialog() }
        binding.loadingLayout.setEnableRetry(false)
        binding.loadingLayout.setState(LoadingLayout.State.Error)
    }

    private fun showDeleteDialog() {
        // The lambda removes the work from the shared list, posts a PaintChanged event and leaves
        // the screen; it does nothing when the paint has no id.
        BottomDialogFragment.show(this, 2) {
            val id = paintBean?.id ?: return@show
            shareViewModel.removeWorkById(id)
            val name = paintBean?.subs_category_name
            PaintEventBus.post(
                PaintChanged(id, name, 0, 2, 3, paintSource)
            )
            onClose()
        }
    }

    /**
     * The pending batch is cancelled and the postponed enter transition released before the view
     * check, so both happen even when the view is gone.
     */
    private fun showFinishedState() {
        MainHandler.cancel(loadNextRunnable)
        startPostponedEnterTransition()
        playing = false

        if (!isViewLifecycleActive()) return

        val binding = binding

        // Show completed image
        binding.shareImage.show()
        binding.shareImage.animate().alpha(1f).setDuration(500L)
        updatePlayIcon()

        // On a shared-element entry the controls fade and slide in once; otherwise the watermark
        // and the play icon, which setupViews sets to zero alpha only on that entry, are simply
        // made opaque.
        if (!animated && shareElement) {
            animated = true
            playEntranceAnimation()
        } else {
            binding.watermark.alpha = 1f
            binding.imgPlay.alpha = 1f
        }

        binding.close.show()
        binding.information.show()
        binding.share.show()
        binding.download.show()
        binding.restart.show()
    }

    /**
     * A failure reported for another paint's id is ignored, and only the current paint switches to
     * the fallback layout.
     */
    private fun onPaintDeleted(id: String) {
        if (paintBean?.id == id) {
            bindActions()
        }
    }

    /**
     * Stores the loaded data, fills the information panel with the total count, and then tries to
     * start the replay, which still waits for renderReady.
     */
    private fun handleLoadSuccessState(result: FillManager) {
        paintResult = result
        binding.information.apply {
            setFirstTipsNum(result.getTotalCount())
            setSecondTipsNum(GalleryState.secondTipsNum)
            setVisibleOrInvisible(!shareElement)
        }

        startRender()
    }

    /**
     * Resuming restarts the replay from the first region, not from where it stopped, while pausing
     * jumps to the finished state.
     */
    private fun togglePlay() {
        playing = !playing
        if (playing) {
            paused = false
            currentIndex = 0
            startRender()
        } else {
            paused = true
            showFinishedState()
        }
        updatePlayIcon()
    }

    /**
     * Removes the work and posts the same PaintChanged event as deleting, but then reopens the
     * paint through PageRouter instead of closing.
     */
    private fun restartPaint() {
        BottomDialogFragment.show(this, 0) {
            val id = paintBean?.id ?: return@show
            shareViewModel.removeWorkById(id)
            val name = paintBean?.subs_category_name
            PaintEventBus.post(
                PaintChanged(id, name, 0, 2, 3, paintSource)
            )
            PageRouter.showPaint(paintBean = paintBean!!, paintSource = paintSource, paintPosition = paintPosition)
        }
    }

    /**
     * Passes the inverse of isPremium as the flag, and logs the save with the value that
     * PaintActions reports back.
     */
    private fun downloadPaint(isPremium: Boolean) {
        val id = paintBean?.id ?: return
        PaintActions.setFavorite(id, !isPremium) {
            AnalyticsTracker.logEndSave(paintSource, id, it)
        }
    }

    /**
     * Stores the watermark flag as the inverse of isPremium, so it is false for premium users or
     * when the watermark was removed.
     */
    private fun setLikedState(isPremium: Boolean) {
        val id = paintBean?.id ?: return
        PaintActions.updateShowWatermark(id, !isPremium)
    }

    /**
     * Runs the collector through collectOnViewLifecycle with the STARTED state, and returns before
     * collecting when the paint has no id.
     */
    private fun observeState() {
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            if (paintBean == null || paintBean?.id == null) {
                return@collectOnViewLifecycle
            }
            viewModel.uiStateFlow.collect { state ->
                when (state) {
                    is LoadResult.Failure -> onPaintDeleted(state.id)
                    is LoadResult.Success -> handleLoadSuccessState(state.paintData)
                    else -> {}
                }
            }
        }
    }

    // Renders the next batch of regions and schedules the following one while playing
    private fun loadNextPage() {
        val result = paintResult ?: return
        val filled = result.copyFilledList()
        val region = mutableListOf<FilledInfo>()
        // Takes up to pageSize + 1 regions from currentIndex, cut off at the end of the list; with
        // 120 regions and pageSize 2, the first call sends indices 0 to 2 and the next sends 2 to
        // 4.
        val end = ((currentIndex + pageSize + 1).coerceAtMost(filled.size))
        for (i in currentIndex until end) {
            region.add(filled[i])
        }
        // Points at the last region sent, so the next batch starts with it; an empty list gives -1
        // here, and paused becomes true.
        currentIndex = end - 1
        paused = currentIndex >= filled.size - 1

        if (isViewLifecycleActive() && region.isNotEmpty()) {
            binding.renderView.setRegions(region, true)
        }

        // Cancelling first keeps at most one batch pending, and the next one runs 100 ms later.
        if (isViewLifecycleActive() && playing && !paused) {
            MainHandler.cancel(loadNextRunnable)
            MainHandler.postDelayed(2, loadNextRunnable, 100L)
        }

        // Percent done, using integer division: with 120 regions and currentIndex 2 it is 200 /
        // 119 = 1. Lists of one region or none keep the previous value.
        if (filled.size - 1 > 0) {
            progress = currentIndex * 100 / (filled.size - 1)
        }

        AnalyticsTracker.logReplayProgress(progress)
    }

    /**
     * Reads the arguments first, then saved state overwrites each field; a saved bundle without a
     * paint bean sets paintBean to null.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            // The typed getParcelable exists from API 33, and older versions use the deprecated
            // untyped call.
            paintBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("key_paint_bean", PaintBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("key_paint_bean")
            }
            paintSource = it.getInt("key_paint_source", -1)
            shareElement = it.getBoolean("key_share_element", false)
            finishedMode = it.getBoolean("key_paint_finished", false)
            paintPosition = it.getInt("key_paint_position", 0)
        }
        savedInstanceState?.let {
            paintBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("key_paint_bean", PaintBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("key_paint_bean")
            }
        }
        savedInstanceState?.let {
            paintSource = it.getInt("key_paint_source", -1)
            shareElement = it.getBoolean("key_share_element", false)
            finishedMode = it.getBoolean("key_paint_finished", false)
            // onSaveInstanceState writes the position, so after a restore this reads back the
            // saved value.
            paintPosition = it.getInt("key_paint_position", 0)
        }
    }

    /**
     * Loads the finished image with a 1024 by 1024 size override and no disk caching.
     */
    private fun loadShareImage() {
        paintBean?.let {
            val imageView = binding.shareImage
            val url = NetworkUtils.filePath(it)
            ImageLoaderProvider.with(imageView)
                ?.load(url)
                ?.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                ?.override(1024, 1024)
                ?.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Both callbacks release the postponed transition, so a shared-element
                        // entry does not wait on a failed load.
                        if (shareElement) startPostponedEnterTransition()
                        // Returning true marks the failure as handled, so Glide applies no error
                        // drawable to the target.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        imageView.setImageDrawable(resource)
                        if (shareElement) startPostponedEnterTransition()
                        // Returning true stops Glide from setting the resource on the target
                        // itself, which is why the drawable is set by hand above.
                        return true
                    }
                })
                ?.into(imageView)
        }
        // Runs whether or not the image has loaded, and the replay starts after 500 ms only if the
        // paint data has arrived by then.
        binding.root.postDelayed({
            renderReady = true
            startRender()
        }, 500L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracker started here is ended only in onClose, and only in finished mode.
        analyticsTracker.start()
    }

    /**
     * Cancels any pending batch so loadNextPage never runs without a view, and leaves paused true,
     * so a recreated view goes straight to the finished state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        transitionHelper.onAdClosed()
        paused = true
        currentIndex = 0
        playing = false
        animated = false
        MainHandler.cancel(loadNextRunnable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        paintBean?.let {
            outState.putParcelable("key_paint_bean", it)
        }
        outState.putInt("key_paint_source", paintSource)
        outState.putBoolean("key_share_element", shareElement)
        outState.putBoolean("key_paint_finished", finishedMode)
        outState.putInt("key_paint_position", paintPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments(savedInstanceState)

        // Without an id there is nothing to load, so only the fallback layout is bound.
        if (!hasPaintId()) {
            bindActions()
            return
        }

        // A true showWatermark hides the watermark; it holds for premium users or when its removal
        // was saved for this paint id.
        showWatermark = BillingController.isPremium() ||
            paintBean?.id?.let { AppPrefs.hasWatermark(it) } == true

        // Released later by the image listener or by showFinishedState.
        if (shareElement) postponeEnterTransition()
        setupViews()
        loadShareImage()
        setupWatermark()

        // paused is false on a new fragment instance, and after onDestroyView it is true, so a
        // returning view shows the result without loading again.
        if (!paused) {
            observeState()
            paintBean?.let {
                viewModel.dispatchIntent(
                    UserAction.LoadPaint(it.id!!, it.zip_v2)
                )
            }
        } else {
            showFinishedState()
        }
    }

    /**
     * On a shared-element entry, the buttons start hidden and the watermark, play icon and render
     * view start at zero alpha, until showFinishedState and playEntranceAnimation bring them back.
     */
    private fun setupViews() {
        val binding = binding

        // Close button
        binding.close.apply {
            setStatusBarMarginListener()
            setOnClickListener(::onCloseIconClicked)
            setVisibleOrInvisible(!shareElement)
        }

        // Delete button
        binding.delete.apply {
            setStatusBarMarginListener()
            setOnClickListener(::onDeleteIconClicked)
            // Delete also stays hidden in finished mode.
            setVisibleOrInvisible(!shareElement && !finishedMode)
        }

        if (!showWatermark) {
            binding.watermark.show()
        } else {
            binding.watermark.hide()
        }

        // Action buttons
        binding.share.apply {
            setOnClickListener(::onLikeClicked)
            setVisibleOrInvisible(!shareElement)
        }
        binding.download.apply {
            setOnClickListener(::onDownloadClicked)
            setVisibleOrInvisible(!shareElement)
        }
        binding.restart.apply {
            setOnClickListener(::onRestartClicked)
            setVisibleOrInvisible(!shareElement)
        }

        // Watermark
        binding.watermark.apply {
            if (shareElement) alpha = 0f
            setOnClickListener(::onMainImageClicked)
        }

        // Play button
        binding.imgPlay.apply {
            if (shareElement) alpha = 0f
            setOnClickListener(::onPlayPauseClicked)
        }

        // Finished image
        val radius = getDimensionPixelSizeOf(R.dimen.paint_finished_img_round_radius)
        binding.renderView.apply {
            setRoundOutline(radius)
            if (shareElement) alpha = 0f
        }

        // Share image
        binding.shareImage.setRoundOutline(radius)

        // Render view
        binding.renderView.apply {
            setRoundOutline(radius)
            setOnClickListener(::onRenderViewClicked)
        }
    }

    override fun onBackPressed(): Boolean {
        onClose()
        return true
    }

    /**
     * Leaves the screen by resetting the back stack; in finished mode it first ends the tracker
     * started in onCreate and triggers the rate prompt with "finish".
     */
    fun onClose() {
        if (finishedMode) {
            analyticsTracker.end()
            RateUsPrompt.triggerRatePrompt("finish")
        }
        FragmentBackStack.resetBackStack(this)
    }

    /**
     * The slide animations need an activity from AppGlobals and are skipped when none is
     * available, but the watermark and play icon still fade in over 500 ms.
     */
    private fun playEntranceAnimation() {
        val binding = binding
        AppGlobals.getActivity()?.let {
            binding.close.animation = AnimationUtils.loadAnimation(it, R.anim.paint_finished_in_bottom)
            binding.information.animation = AnimationUtils.loadAnimation(it, R.anim.paint_finished_in_bottom)
            binding.share.animation = AnimationUtils.loadAnimation(it, R.anim.paint_finished_anim_top)
            binding.download.animation = AnimationUtils.loadAnimation(it, R.anim.paint_finished_anim_top)
            binding.restart.animation = AnimationUtils.loadAnimation(it, R.anim.paint_finished_anim_top)
        }
        binding.watermark.animate().alpha(1f).setDuration(500L)
        binding.imgPlay.animate().alpha(1f).setDuration(500L)
    }

    /**
     * When the helper reports the watermark removed, the choice is saved per paint id, so
     * onViewCreated hides the watermark on later visits too.
     */
    private fun setupWatermark() {
        transitionHelper.apply {
            startListening()
            setOnRemovedListener {
                showWatermark = true
                paintBean?.let { AppPrefs.setWatermark(it.id!!, true) }
                binding.watermark.hide()
            }
        }
    }

    // --- Click handlers ---

    private fun onMainImageClicked(view: View) {
        transitionHelper.showWatermarkDialog(this)
        AnalyticsTracker.logTapWatermarkIcon()
    }

    /**
     * Both the play icon and the render view toggle playback.
     */
    private fun onPlayPauseClicked(view: View) {
        togglePlay()
    }

    private fun onRenderViewClicked(view: View) {
        togglePlay()
    }

    private fun onCloseIconClicked(view: View) {
        onClose()
    }

    private fun onDeleteIconClicked(view: View) {
        showDeleteDialog()
    }

    /**
     * A premium purchase or a removed watermark both count as premium for the share flag.
     */
    private fun onLikeClicked(view: View) {
        val isPremium = BillingController.isPremium() || showWatermark
        setLikedState(isPremium)
        // The !! calls assume a paint id, which these buttons can rely on because setupViews wires
        // them only after hasPaintId has passed.
        AnalyticsTracker.logEndShare(paintSource, paintBean!!.id!!)
    }

    private fun onDownloadClicked(view: View) {
        val isPremium = BillingController.isPremium() || showWatermark
        downloadPaint(isPremium)
        AnalyticsTracker.logEndSave(paintSource, paintBean!!.id!!, false)
    }

    private fun onRestartClicked(view: View) {
        restartPaint()
        AnalyticsTracker.logEndRestart(paintSource, paintBean!!.id!!)
    }
}
