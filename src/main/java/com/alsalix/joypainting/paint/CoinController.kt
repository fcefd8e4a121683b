/*
 * Measures how long the user actively fills a picture and reports it through PaintEventTracker,
 * together with loading timings. Time is counted in segments: start, resume or unpausing opens one
 * by setting segmentStart, and accumulateElapsed folds it into elapsedMs and closes it by zeroing
 * segmentStart. While progress is under 100, report saves the running total per picture in
 * GalleryState. finish logs that total as the picture's final time and clears it. setViewModel
 * should run before start so that startTime is set.
 */
package com.alsalix.joypainting.paint

import app.gift.GalleryState
import app.paint3.PercentStore
import app.ui.FloatUtils
import com.alsalix.joypainting.beans.PaintBean
import paint.viewmodel.FillManager
import paint.viewmodel.PaintViewModel

/**
 * 绘画计时：统计填色时长并上报
 */
class CoinController {
    private var paintBean: PaintBean? = null
    private var viewModel: PaintViewModel? = null
    private var model: FillManager? = null
    /**
     * Set by setViewModel; start logs the gap since then as gallery loading time.
     */
    var startTime: Long = 0L
    private var isRunning = false
    private var segmentStart: Long = 0L
    private var elapsedMs: Long = 0L
    /**
     * Percent read from PercentStore when the bean is set, and sent as the level of every
     * color-duration event.
     */
    private var level: Int = 0

    fun onCreate() {
    }

    fun setViewModel(viewModel: PaintViewModel) {
        this.viewModel = viewModel
        startTime = System.currentTimeMillis()
    }

    fun setModelView(modelView: FillManager?) {
        model = modelView
    }

    fun setPaintBean(paintBean: PaintBean?) {
        this.paintBean = paintBean
        paintBean?.id?.let { id ->
            val p = PercentStore.getPercent(id)
            level = p
        }
    }

    /**
     * Stops counting and drops any unreported elapsed time; the segmentStart set here is ignored
     * until start sets isRunning again.
     */
    fun end() {
        isRunning = false
        segmentStart = System.currentTimeMillis()
        elapsedMs = 0L
    }

    fun start() {
        isRunning = true
        segmentStart = System.currentTimeMillis()
        elapsedMs = 0
        val premiumId = paintBean?.id ?: return
        // Example: setViewModel at 1000 and start at 4500 give 3500 ms; the same value is also
        // scaled against a two-minute span for the first-open event.
        val tEnd = Math.abs(System.currentTimeMillis() - startTime)
        PaintEventTracker.tracker.logGalleryLoading(premiumId, FloatUtils.toDefaultUnits(tEnd))
        val vm = viewModel ?: return
        PaintEventTracker.tracker.logFirstOpenLoading(FloatUtils.toDefaultUnits(vm.zipLoadTime), FloatUtils.toDefaultUnits(vm.checkTime), FloatUtils.toDefaultUnits(vm.parseTime), FloatUtils.toUnits(tEnd, 2 * 60 * 1000L))
    }

    /**
     * Pausing closes the current segment; unpausing opens a new one at the current time.
     */
    fun setPaused(paused: Boolean) {
        accumulateElapsed()
        if (!paused) segmentStart = System.currentTimeMillis()
    }

    fun finish(colorId: Int) {
        val premiumId = paintBean?.id ?: return
        accumulateElapsed()
        val galleryFilled = GalleryState.getPaintTime(premiumId)
        // Milliseconds taken from elapsedMs.
        val sessionSec = elapsedMs
        val totalFilled = galleryFilled + sessionSec
        PaintEventTracker.tracker.logColorDuration(
            premiumId,
            FloatUtils.toUnits(sessionSec, 60 * 60 * 1000L),
            colorId,
            level,
            100,
            FloatUtils.toUnits(totalFilled, 60 * 60 * 1000L)
        )
        PaintEventTracker.tracker.logPictureFinish(premiumId, FloatUtils.toUnits(totalFilled, 60 * 60 * 1000L))
        // Stored time is cleared, so the picture's time starts again from zero.
        GalleryState.removePaintTime(premiumId)
        elapsedMs = 0L
    }

    fun report(colorId: Int) {
        val premiumId = paintBean?.id ?: return
        val progress = model?.getProgress() ?: 0
        // At 100 percent only finish reports, so report stops here and leaves the stored time
        // untouched.
        if (progress >= 100) return
        accumulateElapsed()
        val galleryFilled = GalleryState.getPaintTime(premiumId)
        val sessionSec = elapsedMs
        val totalFilled = galleryFilled + sessionSec
        // Example: 60000 ms already stored plus a 15000 ms segment stores 75000 ms; elapsedMs is
        // then reset so the segment is not added twice.
        GalleryState.setPaintTime(premiumId, totalFilled)
        PaintEventTracker.tracker.logColorDuration(
            premiumId,
            FloatUtils.toUnits(sessionSec,3600000L),
            colorId,
            level,
            progress,
            FloatUtils.toUnits(totalFilled,3600000L)
        )
        elapsedMs = 0L
    }

    /**
     * Closes the open segment without opening another, so counting stays stopped until resume or
     * setPaused(false).
     */
    fun flush() {
        accumulateElapsed()
    }

    fun resume() {
        accumulateElapsed()
        segmentStart = System.currentTimeMillis()
    }

    fun onDestroy() {
    }

    fun onDetach() {
    }

    /**
     * Adds the open segment only while running and only if a segment is open; zeroing segmentStart
     * means a second call adds nothing. Example: segmentStart 10000 and now 25000 add 15000 ms.
     */
    private fun accumulateElapsed() {
        if (segmentStart > 0 && isRunning) {
            elapsedMs += Math.abs(System.currentTimeMillis() - segmentStart)
        }
        segmentStart = 0L
    }
}
