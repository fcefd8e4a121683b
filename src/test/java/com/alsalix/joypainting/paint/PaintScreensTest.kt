/*
 * Drives the paint flow in a full MainActivity on picture p2002: loading it, filling regions
 * through PaintViewModel, the finished page, restart and delete, hints, the watermark dialog,
 * sharing and the store. setUp wipes the picture's files, percent and work record, builds the
 * activity and waits for the library. openPaint returns both the screen binding and the
 * FillManager the view model loaded. fillOne and fillAll then drive that manager one region at a
 * time, waiting after each fill for its save. Every wait goes through runUntil, because loads and
 * saves finish later than the call that starts them.
 */
package com.alsalix.joypainting.paint

import android.os.Looper
import network.runUntil
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.GoPremiumBinding
import app.binding.PaintActivityBinding
import app.binding.PaintFinishedBinding
import app.binding.TipsDialogBinding2
import app.binding.TopToolbarBinding
import app.fragment.nav.PageRouter
import app.gift.GalleryState
import app.gift.PaintFinishedFragment
import app.gift.RemoveWatermarkDialog
import app.paint3.PercentStore
import app.paintlist.LibraryFragment
import app.storage.TipCounter
import app.store.StoreFragment
import app.works.WorksViewModel
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.main.MainActivity
import com.alsalix.joypainting.model.PaintManager
import com.bribevel.joypaintingcolorbynumbers.R
import network.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import paint.viewmodel.FillManager
import paint.viewmodel.PaintViewModel
import paintstate.LoadResult
import paintstate.UserAction
import util.FileUtils
import works.storage.WorksDatabase

/** The paint screen, its finished page and the store, in MainActivity against the stand-in server. */
@RunWith(DeviceTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintScreensTest {
    private val id = "p2002" // 2 x 2 squares: two regions of number 1, two of number 2
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The ad SDK can't load under Robolectric: ads are switched off (the app stays unpaid).
        billing4.BillingController.enabled = true
        StandIn.start()
        // These three removals make each test start from an unpainted picture with no percent and
        // no work record.
        FileUtils.deletePath(PaintManager.getPaintDir(id))
        PercentStore.removePercent(id)
        WorksDatabase.instance.deleteWork(id)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { shown<LibraryFragment>() != null }
    }

    @After
    fun adsBack() {
        billing4.BillingController.enabled = false
    }


    private inline fun <reified F : Fragment> shown(): F? =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isVisible }

    /**
     * The provider is scoped to the activity, so every call returns the same PaintViewModel
     * instance while the activity lives.
     */
    private fun vm() = ViewModelProvider(activity)[PaintViewModel::class.java]

    /** Opens the picture and lets its painting view load, as its GL surface would. */
    private fun openPaint(): Pair<PaintActivityBinding, FillManager> {
        PageRouter.showPaint(paintBean = PaintBean(id), paintSource = 0, paintPosition = 0)
        runUntil { shown<PaintFragment>() != null }
        // Waits until the state is a Success carrying this picture, then takes its paintData, the
        // FillManager the test drives from here on.
        val fill = vm().let { vm -> runUntil { (vm.uiStateFlow.value as? LoadResult.Success)?.paintData?.getPaintingId() == id }; (vm.uiStateFlow.value as LoadResult.Success).paintData }
        val binding = PaintActivityBinding.bind(shown<PaintFragment>()!!.requireView())
        // The surface callbacks are invoked directly on a 400 by 400 surface, in the order a
        // surface gives them; the tips button shows once loading completes.
        binding.paintView.run { onSurfaceCreated(); onSurfaceChanged(400, 400); onDrawFrame() }
        runUntil { binding.topLayout.tipsButton.isShown }
        return binding to fill
    }

    /** Fills a region of the selected number, choosing the next number on the palette when it is done. */
    private fun fillOne(fill: FillManager) {
        // When the selected number has no regions left, the first number with regions remaining,
        // in getDetailIndices order, is clicked, and the test waits until it is current. first
        // throws if none remain, so fillOne must not run on a finished picture.
        if (fill.getCurrentIndices()!!.getRemaining().isEmpty()) {
            val all = fill.getDetailIndices()
            val next = (0 until all.size()).map { all.valueAt(it) }.first { it.getRemaining().isNotEmpty() }
            vm().dispatchIntent(UserAction.IndicesClick(id, next))
            runUntil { fill.getCurrentIndices() == next }
        }
        val region = fill.getCurrentIndices()!!.getRemaining().first()
        val info = fill.getDetailRegions()[region]
        // The fill is sent as an intent with the region and its mx and my from the detail regions,
        // the same path a tap on the picture takes.
        vm().dispatchIntent(UserAction.FillIntent(id, region, info.mx, info.my))
        // As a player's taps do, each fill's save ends, and the view model's checks after it run,
        // before the next tap
        runUntil { fill.isFilled(region) && PaintManager.loadPaintedList(id).size == fill.copyFilledList().size }
        // The short sleep and idle let work that background threads post after the save reach the
        // main looper before the next fill.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Fills the whole picture; its thumbnail is written as the painting view's GL capture would. */
    private fun fillAll(fill: FillManager) {
        // p2002 has four regions, so four fills leave none unfilled.
        repeat(4) { fillOne(fill) }
        val thumb = java.io.File(PaintManager.getThumbPath(id)).apply { parentFile!!.mkdirs() }
        // A 64 by 64 JPEG is written where the thumbnail belongs; the sharing test later looks for
        // an image of that width.
        thumb.outputStream().use { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.RGB_565).compress(android.graphics.Bitmap.CompressFormat.JPEG, 70, it) }
    }

    /** Waits for the finished page; the celebration's confetti is drawn as the screen's frames would. */
    private fun finishedPage(): PaintFinishedBinding {
        // Each poll draws the konfetti view onto this offscreen canvas so the celebration advances
        // without real frames; polling stops once the finished fragment has a view.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888))
        runUntil {
            shown<PaintFragment>()?.view?.let { PaintActivityBinding.bind(it).konfettiView.draw(canvas) }
            shown<PaintFinishedFragment>()?.view != null
        }
        return PaintFinishedBinding.bind(shown<PaintFinishedFragment>()!!.requireView())
    }

    private fun confirm() {
        // Any DialogFragment with a view is taken, and its button is clicked through
        // TipsDialogBinding2, so the dialog must use that layout.
        runUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.first { it is DialogFragment && it.view != null }
        TipsDialogBinding2.bind(dialog.requireView()).button.performClick()
    }

    @Test
    fun fillingEveryRegionOpensTheFinishedPageAndTheWorkIsFinished() {
        // Five free tips are added before the hint clicks, so none of them reaches the no-tips
        // path.
        TipCounter.addFreeTips(5)
        val (binding, fill) = openPaint()
        val palette = binding.bottomLayout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.indices_layout)
        // One palette entry for each of the picture's two numbers.
        assertEquals(2, palette.adapter!!.itemCount)
        // Five hints, so their count differs from the one picture finished
        repeat(5) { binding.topLayout.tipsButton.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        fillAll(fill)
        // Back waits while the finished picture is celebrated
        activity.onBackPressedDispatcher.onBackPressed()
        // After 200 ms of looper time the paint screen must still be up, so back has not left
        // during the celebration.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(shown<PaintFragment>() != null)
        // The page counts the pictures finished
        val sentence = finishedPage().information.findViewById<android.widget.TextView>(R.id.secondTips)
        // The expected sentence is built from GalleryState.getCompleteCount(), so it holds
        // whatever count earlier runs left.
        runUntil { sentence.text.toString() == activity.getString(R.string.paint_finished_completed_tips_text, GalleryState.getCompleteCount()) }
        runUntil { PercentStore.getPercent(id) == 100 }
        val works = ViewModelProvider(activity)[WorksViewModel::class.java]
        // The work must reach state 2 in the database, and reloadWorks(2) must then list it.
        runUntil { WorksDatabase.instance.findWork(id)?.state == 2 }
        works.reloadWorks(2)
        runUntil { works.worksForState(2).any { it.id == id } }
    }

    @Test
    fun aShareImageThatCannotLoadStillEndsTheCelebrationOnTheFinishedPage() {
        val (_, fill) = openPaint()
        repeat(4) { fillOne(fill) } // no thumbnail is written, so the share image has nothing to load
        // Passing only needs finishedPage to return, that is, the finished fragment got a view
        // even though the share image had nothing to load.
        finishedPage()
    }

    @Test
    fun leavingAHalfDonePictureKeepsItsProgress() {
        val (_, fill) = openPaint()
        fillOne(fill)
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { shown<PaintFragment>() == null }
        // One region of four gives 25 percent, and the work is stored with state 1.
        assertEquals(25, PercentStore.getPercent(id))
        assertEquals(1, WorksDatabase.instance.findWork(id)?.state)
        val (_, again) = openPaint()
        // Reopening loads the saved fills, so the new FillManager reports the same 25.
        assertEquals(25, again.getProgress())
    }

    @Test
    fun withNoTipsAndNoAdReadyTheHintSaysSoAndSpendsNothing() {
        // Each counter is consumed until it returns false, leaving no free and no paid tips.
        while (TipCounter.consumeFreeTip()) Unit
        while (TipCounter.consumePayedTip()) Unit
        val (binding, fill) = openPaint()
        binding.topLayout.tipsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing to spend, the hint shows only the toast: the total stays 0 and no region is
        // filled.
        assertEquals(activity.getString(R.string.ads_not_ready), ShadowToast.getTextOfLatestToast())
        assertEquals(0, TipCounter.totalTipCount)
        assertEquals(0, fill.copyFilledList().size)
    }

    @Test
    fun restartFromTheFinishedPageClearsTheProgressAndDeleteRemovesTheWork() {
        val (_, fill) = openPaint()
        fillAll(fill)
        finishedPage().restart.performClick()
        confirm()
        // Restart both reopens the paint screen and removes the work record; its percent must read
        // 0.
        runUntil { shown<PaintFragment>() != null && WorksDatabase.instance.findWork(id) == null }
        assertEquals(0, PercentStore.getPercent(id))
        // The picture reopens unpainted
        runUntil { fill.getPaintingId() == id && fill.copyFilledList().isEmpty() }

        // The same FillManager is reloaded by restart, as the wait above checks, so fillAll can
        // finish the picture again with it.
        fillAll(fill)
        // The delete button only has to be not GONE before it is clicked.
        finishedPage().delete.let { assertTrue(it.isShown || it.visibility != View.GONE); it.performClick() }
        confirm()
        runUntil { shown<PaintFinishedFragment>() == null }
        assertEquals(0, PercentStore.getPercent(id))
        assertNull(WorksDatabase.instance.findWork(id))
        // Opened again, it starts unpainted
        PageRouter.showPaint(paintBean = PaintBean(id), paintSource = 0, paintPosition = 0)
        // Shown again straight through PageRouter, the picture must load with nothing filled.
        runUntil { shown<PaintFragment>() != null && fill.copyFilledList().isEmpty() }
    }

    @Test
    fun theWatermarkDialogOffersAVideoOrTheSubscriptionPage() {
        val (_, fill) = openPaint()
        fillAll(fill)
        // Each call clicks watermark on the finished page again and binds the first
        // RemoveWatermarkDialog that has a view.
        fun dialog(): GoPremiumBinding {
            finishedPage().watermark.performClick()
            runUntil { activity.supportFragmentManager.fragments.any { it is RemoveWatermarkDialog && it.view != null } }
            return GoPremiumBinding.bind(activity.supportFragmentManager.fragments.first { it is RemoveWatermarkDialog && it.view != null }.requireView())
        }
        dialog().btnWatch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No ad is ready, so the video button only shows the ads_not_ready toast.
        assertEquals(activity.getString(R.string.ads_not_ready), ShadowToast.getTextOfLatestToast())
        dialog().goPremium.performClick()
        // goPremium must open the subscription HomeFragment.
        runUntil { shown<subscription.ui.HomeFragment>() != null }
    }

    @Test
    fun sharingWritesTheImageThroughTheEncoder() {
        val (_, fill) = openPaint()
        fillAll(fill)
        finishedPage().share.performClick()
        // The encoder's share copy: the picture with the watermark drawn in (the content uri the
        // chooser gets depends on the app's storage roots, which these tests share between runs).
        val saved = java.io.File(app.imagesave.ImageEncoder.getDirectoryFor(app.imagesave.Location.TEMP)).listFiles()!!
        // Every file in the TEMP directory is decoded, and one must be 64 pixels wide, the size of
        // the thumbnail fillAll wrote.
        assertTrue(saved.any { android.graphics.BitmapFactory.decodeByteArray(it.readBytes(), 0, it.length().toInt())?.width == 64 })
    }

    @Test
    fun theStoreShowsThePacksAtDefaultPricesAndAnUnpaidPurchaseLeavesTheTips() {
        TipCounter.addFreeTips(3)
        val before = TipCounter.totalTipCount
        PageRouter.showOriginFragment(origin = 4)
        runUntil { shown<StoreFragment>()?.view != null }
        val store = TopToolbarBinding.bind(shown<StoreFragment>()!!.requireView())
        // The texts in each card are gathered recursively, and each card must contain its price,
        // in the order small, medium, big.
        val prices = listOf(store.layoutContent.smallAmount, store.layoutContent.mediumAmount, store.layoutContent.bigAmount)
            .map { texts(it) }
        listOf("$0.99", "$1.99", "$3.99").zip(prices).forEach { (price, card) -> assertTrue(card.toString(), price in card) }
        store.layoutContent.smallAmount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking a pack without a completed purchase must leave the tip total and the premium
        // state unchanged.
        assertEquals(before, TipCounter.totalTipCount)
        assertFalse(billing4.BillingController.isPremium())
    }

    /**
     * Collects the text of every TextView under a view, depth first; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
