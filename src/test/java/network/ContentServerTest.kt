package network

import app.config.ConfigViewModel
import app.configstate.ConfigState
import app.configstate.InitLimit
import app.configstate.InitState
import app.paint2.CalendarViewModel
import app.paint3.PaintItem
import app.state.CollectionIntent
import app.state.ListEvent
import app.state.ListState
import app.storage.KvStore
import app.works.WorksViewModel
import calendarevents.CalendarIntent
import calendarevents.CalendarState
import com.alsalix.joypainting.explore.model.CollectionSetViewModel
import com.alsalix.joypainting.explore.model.CollectionViewModel
import com.alsalix.joypainting.explore.model.ExploreViewModel
import com.alsalix.joypainting.library.model.LibraryViewModel
import com.alsalix.joypainting.model.db.MyWorks
import contract.CollectionSetIntent
import contract.CollectionSetState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import paintlist.PaintIntent
import paintlist.PaintState
import works.storage.WorksDatabase
import java.util.TimeZone
import works.state.ListState as WorksListState

@RunWith(DeviceTestRunner::class)
class ContentServerTest {

    @Before
    fun setUp() = StandIn.start()

    @Test
    fun configLoadSucceedsIsCachedAndFailsWithNeitherCacheNorServer() {
        // With no cached config, the first load can only come from the server.
        KvStore.putString("config_init_data", null)
        val first = ConfigViewModel().apply { dispatch(InitLimit.ConfigInit()) }
        val bean = await { (first.state.value as? InitState.LoadSuccess)?.initBean }
        assertEquals("c_shapes", bean.current_category!![0].category_id)
        assertTrue(first.effects.value is ConfigState.Success)
        // Waits until the loaded config has been written to KvStore, so the next loads have a
        // cache to fall back on.
        await { KvStore.getString("config_init_data", null) }

        // From here on, loads reach no server.
        StandIn.stop()
        try {
            val cached = ConfigViewModel().apply { dispatch(InitLimit.ConfigInit()) }
            // The same timestamp shows that the cached bean was served while the server was down.
            assertEquals(bean.timestamp, await { (cached.state.value as? InitState.LoadSuccess)?.initBean }.timestamp)

            KvStore.putString("config_init_data", null)
            val none = ConfigViewModel().apply { dispatch(InitLimit.ConfigInit()) }
            // With neither cache nor server, the state is LoadFailure with a null cachedBean and
            // the effect is Failure.
            assertNull(await { none.state.value as? InitState.LoadFailure }.cachedBean)
            assertTrue(none.effects.value is ConfigState.Failure)
        } finally {
            // Restarted in finally so later tests still find the server. StandIn keeps the same
            // port, which is the one the app's client was built against.
            StandIn.start()
        }
    }

    @Test
    fun aCategoryListPagesWithLoadMore() {
        KvStore.putString("Library_c_shapes", null)
        val vm = LibraryViewModel()
        // The first page and the load-more page together should give three pictures, in order.
        vm.dispatch(PaintIntent.InitListIntent("c_shapes", 2, isNewCategory = false))
        val first = await { vm.stateOf("c_shapes").value as? PaintState.LoadInitSuccess }.paintList
        vm.dispatch(PaintIntent.LoadMoreIntent("c_shapes", 2))
        val more = await { vm.stateOf("c_shapes").value as? PaintState.LoadMoreSuccess }.paintList
        // List entries are typed loosely, so each one is cast to PaintItem to reach its bean id.
        assertEquals(listOf("p1001", "p1002", "p1003"), (first + more).map { (it as PaintItem).paintBean.id })
    }

    @Test
    fun exploreCollectionsAndCollectionSetsLoad() {
        // Stored times for the explore list, collection k01 and set s01 are set to 0 before
        // loading.
        KvStore.putLong("explore_list_data_time", 0)
        KvStore.putLong("explore_collection_list_time_k01", 0)
        KvStore.putLong("explore_collection_set_time_s01", 0)
        val explore = ExploreViewModel().apply { loadExplore() }
        val infos = await { (explore.uiState.value as? ListState.Success)?.list }
        // The explore list holds exactly k03 and s01, in that order, and s01 carries its set info.
        assertEquals(listOf("k03", "s01"), infos.map { it.id })
        assertEquals("Geometry", infos[1].collectionSetInfo?.name)

        val collection = CollectionViewModel().apply { onIntent(CollectionIntent.InitListIntent("k01")) }
        val paints = await { collection.state.value as? ListEvent.InitSuccess }.list
        // Collection k01 holds p1001 and p1003 and skips p1002.
        assertEquals(listOf("p1001", "p1003"), paints.map { (it as PaintItem).paintBean.id })

        val set = CollectionSetViewModel().apply { handleIntent(CollectionSetIntent.Load("s01")) }
        assertEquals(listOf("Circles", "Checks"), await { set.uiState.value as? CollectionSetState.Loaded }.items.map { it.name })
    }

    @Test
    fun theDailyListIsGroupedByMonth() {
        // The server's days are UTC days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // TimeZone.setDefault holds for the rest of the JVM, so tests that run later also see UTC.
        val vm = CalendarViewModel().apply { dispatch(CalendarIntent.LoadDailyIntent()) }
        val items = await { (vm.state.value as? CalendarState.Items)?.items }
        // Items with isLocked2 map to null and, as the next check shows, carry a month. The list
        // reads: month 5 entry, p1004, p2002, month 4 entry, p1002, p2001, with newer months
        // first.
        assertEquals(listOf(null, "p1004", "p2002", null, "p1002", "p2001"), items.map { if (it.isLocked2) null else it.paint.id })
        assertEquals(listOf(5, 4), items.filter { it.isLocked2 }.map { it.monthInfo.month })
        // Within month 5 the days run 2 then 1, newest first.
        assertEquals(listOf(2, 1), items.filter { !it.isLocked2 && it.monthInfo.month == 5 }.map { it.day })
    }

    @Test
    fun aSavedWorkReadsBackInTheListOfItsState() {
        val vm = WorksViewModel()
        // The two works differ only in the fourth argument, 100 versus 40.
        vm.saveWork("w_done", "c_shapes", 1, 100, 0)
        vm.saveWork("w_open", "c_shapes", 1, 40, 0)
        // The let returns a value only when both works are found in the database, so the wait
        // covers both saves.
        await { WorksDatabase.findWork("w_done")?.let { WorksDatabase.findWork("w_open") } }

        val reader = WorksViewModel().apply { reloadWorks(2) }
        val done = await { reader.stateFlow.value as? WorksListState.Success }.list.map { (it as MyWorks).id }
        // The list for state 2 holds w_done but not w_open, while worksForState(1) does hold
        // w_open.
        assertTrue("w_done" in done && "w_open" !in done)
        assertTrue(reader.worksForState(1).any { it.id == "w_open" })
    }
}
