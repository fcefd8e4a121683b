/*
 * Checks that a hint spends a paid tip before a free one, and that extra hints stop at zero tips.
 */
package app.storage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner

@RunWith(DeviceTestRunner::class)
class TipCounterTest {

    @Test
    fun aHintSpendsPaidTipsFirstThenFreeOnesAndNeverGoesBelowZero() {
        val free = TipCounter.freeTipCount
        TipCounter.addPayedTips(1)
        TipCounter.consumeFreeTipIfNeeded()
        assertEquals(0, TipCounter.payedTipCount)
        assertEquals(free, TipCounter.freeTipCount)
        // The free tips run out after free calls, and the two spare calls must still leave the
        // total at 0.
        repeat(free + 2) { TipCounter.consumeFreeTipIfNeeded() }
        assertEquals(0, TipCounter.totalTipCount)
    }
}
