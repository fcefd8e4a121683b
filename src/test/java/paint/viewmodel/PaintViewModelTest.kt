package paint.viewmodel

import android.graphics.BitmapFactory
import android.os.Looper
import app.paint3.PercentStore
import app.storage.SettingsPrefs
import com.alsalix.joypainting.model.PaintManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.StandIn
import network.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import paintstate.FillEvent
import paintstate.LoadResult
import paintstate.UserAction
import util.ColorUtils
import util.FileUtils

@RunWith(DeviceTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintViewModelTest {
    private val id = "p2002" // 2 x 2 squares: two regions of number 1, two of number 2

    @Before
    fun setUp() {
        StandIn.start()
        // Deleting the folder and the percent means every test downloads fresh and starts with
        // nothing filled.
        FileUtils.deletePath(PaintManager.getPaintDir(id))
        PercentStore.removePercent(id)
    }

    private fun load(vm: PaintViewModel): FillManager {
        vm.dispatchIntent(UserAction.LoadPaint(id, null))
        // Returns the FillManager the view model keeps using, so later fills show up in this same
        // object.
        return await { (vm.uiStateFlow.value as? LoadResult.Success)?.paintData }
    }

    @Test
    fun aPictureDownloadsUnpacksAndParses() {
        val fill = load(PaintViewModel())
        // Four regions in all, one per square.
        assertEquals(4, fill.getTotalCount())
        // The keys of the detail indices are the numbers in use, 1 and 2.
        assertEquals(listOf(1, 2), (0 until fill.getDetailIndices().size()).map { fill.getDetailIndices().keyAt(it) })
        // After loading, the picture counts as prepared and the downloaded zip has been removed.
        assertTrue(PaintManager.isPrepared(id) && !FileUtils.fileExists(PaintManager.getZipPath(id)))
        // Number 1 is selected first.
        assertEquals(1, fill.getCurrentIndices()?.regionIndex)
    }

    @Test
    fun tapsFillTheSelectedNumberUntilThePictureIsDone() {
        // asColor is set to 1 before loading; later the test expects the selection to move to
        // number 2 without a tap on it.
        SettingsPrefs.asColor = 1
        val vm = PaintViewModel()
        val fill = load(vm)
        // The region bitmap is decoded once and handed to findFillableRegion for every tap.
        val bytes = java.io.File(PaintManager.getRegionPath(id)).readBytes()
        val regions = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val events = mutableListOf<FillEvent>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { vm.eventFlow.collect { events += it } }
        // Idling lets the collector subscribe before any tap, so no event is missed.
        shadowOf(Looper.getMainLooper()).idle()
        // A tap as the paint view makes it: the region of the selected number under or near it.
        fun tap(x: Int, y: Int, zoom: Float = 4f) {
            val group = fill.getCurrentIndices()!!
            // A result of 0 means no fillable region of the selected number is near the point, and
            // then no intent is sent.
            val region = ColorUtils.findFillableRegion(x, y, group.regionIndex, zoom, group.getFilled(), regions)
            if (region != 0) vm.dispatchIntent(UserAction.FillIntent(id, region, x, y))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Takes the nth remaining region of a number and looks up its detail record, whose mx and
        // my give the label point to tap.
        fun labelOf(number: Int, nth: Int) = fill.getDetailIndices()[number].getRemaining()[nth].let { fill.getDetailRegions()[it] }

        val first = labelOf(1, 0)
        tap(first.mx, first.my)
        assertTrue(fill.isFilled(first.regionIndex))
        // One region of four filled gives 25.
        assertEquals(25, fill.getProgress())
        // Another number's region, and a filled one, fill nothing.
        val other = labelOf(2, 0)
        tap(other.mx, other.my)
        tap(first.mx, first.my)
        // Neither tap added to the filled list; it still holds only the first region.
        assertEquals(1, fill.copyFilledList().size)

        // The hint: a remaining region of the selected number, still unfilled on the canvas.
        val store = RegionStore().apply { initRegions(fill.getDetailRegions(), fill.copyFilledList()) }
        val hint = fill.getCurrentIndices()!!.getRemaining().first()
        assertEquals(1, ColorUtils.groupOf(hint))
        assertTrue(store.getRemainingRegion(hint) != null && !fill.isFilled(hint))

        // The last region of number 1 moves the selection to number 2.
        val second = fill.getDetailRegions()[hint]
        tap(second.mx, second.my)
        // Filling the last region of number 1 emits IndicesFilled, whose data is the newly
        // selected group, 2.
        assertEquals(2, await { (events.lastOrNull() as? FillEvent.IndicesFilled)?.data }.regionIndex)
        assertEquals(2, fill.getCurrentIndices()?.regionIndex)

        listOf(labelOf(2, 0), labelOf(2, 1)).forEach { tap(it.mx, it.my) }
        // FillSuccess follows once every region is filled.
        await { events.lastOrNull() as? FillEvent.FillSuccess }
        assertEquals(100, fill.getProgress())
        scope.cancel()
    }

    @Test
    fun progressIsSavedAndRestoredForThePicture() {
        val vm = PaintViewModel()
        val fill = load(vm)
        val region = fill.getCurrentIndices()!!.getRemaining().first()
        // Sends the fill straight to the view model with the region index. The coordinates 0, 0
        // are not used to choose the region.
        vm.dispatchIntent(UserAction.FillIntent(id, region, 0, 0))
        // Waits until the painted list has been saved to disk for the picture.
        await { PaintManager.loadPaintedList(id).takeIf { it.isNotEmpty() } }
        assertEquals(25, PercentStore.getPercent(id))

        val restored = load(PaintViewModel())
        // A new view model builds a new FillManager that comes back with the saved region already
        // filled.
        assertTrue(restored !== fill && restored.isFilled(region))
        assertEquals(25, restored.getProgress())
    }

    @Test
    fun aBadDetailJsonIsRefused() {
        load(PaintViewModel())
        // Overwrites the unpacked detail file, so the second load parses these contents rather
        // than downloading again.
        FileUtils.writeString(PaintManager.getDetailJsonPath(id), """{"size":"0,0","regions":"1:1","indices":"1"}""")
        val vm = PaintViewModel()
        vm.dispatchIntent(UserAction.LoadPaint(id, null))
        // The failure carries the message "parse paint data error".
        assertEquals("parse paint data error", await { vm.uiStateFlow.value as? LoadResult.Failure }.error.message)
        // After the refused parse, loadDetails returns null for the picture.
        assertNull(PaintManager.loadDetails(id))
    }
}
