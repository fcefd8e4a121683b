/*
 * Unit checks of small helpers: bit appending and XOR in BitArray, UPC-A rendering, ISO date
 * parsing, and whole-list replacement in GateKeeperStore.
 */
package bits

import app.barcode.UpcAWriter
import app.datetime.IsoDateParser
import com.google.zxing.BarcodeFormat
import gatekeeper.GateKeeper
import gatekeeper.GateKeeperStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import java.time.format.DateTimeParseException

@RunWith(DeviceTestRunner::class)
class HelperPiecesTest {

    @Test
    fun bitArrayAppendsAndXors() {
        val a = BitArray()
        // Bits go in most significant first: 0b1011 over 4 bits gives true, false, true, true, and
        // appendBit adds a fifth bit.
        a.appendBits(0b1011, 4)
        a.appendBit(true)
        assertEquals(5, a.size)
        assertEquals(listOf(true, false, true, true, true), (0 until 5).map { a.getBit(it) })
        val b = BitArray()
        b.appendBits(0b1111, 4)
        b.appendBit(false)
        a.xor(b)
        // 1,0,1,1,1 XOR 1,1,1,1,0 gives 0,1,0,0,1.
        assertEquals(listOf(false, true, false, false, true), (0 until 5).map { a.getBit(it) })
    }

    @Test
    fun upcAIsWrittenAsEan13WithALeadingZero() {
        val matrix = UpcAWriter().encode("036000291452", BarcodeFormat.UPC_A, 0, 0)
        val row = (0 until matrix.width).map { matrix.get(it, 0) }
        // Dropping the light modules at both ends trims the quiet zones, so the count of 95 holds
        // only when each module is one pixel wide.
        val bars = row.dropWhile { !it }.dropLastWhile { !it }
        // 95 modules between the quiet zones, framed by the 101 guards
        assertEquals(95, bars.size)
        assertEquals(listOf(true, false, true), bars.take(3))
        assertEquals(listOf(true, false, true), bars.takeLast(3))
    }

    @Test
    fun isoDatesParseAndMalformedOnesThrow() {
        val date = IsoDateParser.parseIsoDate("2025-06-02T10:15:30+0200")!!
        // An offset of +0200 puts 10:15 at 08:15 UTC.
        assertEquals(8, date.toInstant().atZone(java.time.ZoneOffset.UTC).hour)
        try {
            IsoDateParser.parseIsoDate("2025-06-02")
            // An AssertionError is not a DateTimeParseException, so it escapes the catch and fails
            // the test when no parse error is raised.
            throw AssertionError("expected a parse error")
        } catch (expected: DateTimeParseException) {
        }
    }

    @Test
    fun gateKeepersAreSwappedInWholeAndTheLastDuplicateWins() {
        val store = GateKeeperStore()
        assertNull(store.getGateKeepers("app"))
        // Both entries are named "a"; the stored list keeps one of them, with the later value,
        // false.
        store.putGateKeepers("app", listOf(GateKeeper("a", true), GateKeeper("a", false)))
        assertFalse(store.getGateKeepers("app")!!.single().value)
        store.putGateKeepers("app", emptyList())
        // Putting an empty list replaces the old one, and it reads back as empty rather than null.
        assertTrue(store.getGateKeepers("app")!!.isEmpty())
    }
}
