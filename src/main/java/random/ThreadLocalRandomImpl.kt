/*
 * Supplies PlatformRandom with a separate java.util.Random for each thread, taken from
 * ThreadLocalRandomStorage.
 */
package random

import java.util.Random

internal class ThreadLocalRandomImpl : PlatformRandom() {

    private val implStorage = ThreadLocalRandomStorage()
    override val random: Random
        get() = implStorage.get()

}
