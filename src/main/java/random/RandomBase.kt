package random

import java.io.Serializable

abstract class RandomBase {


    abstract fun nextBits(bitCount: Int): Int

    open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random Int between 0 inclusive and [until] exclusive.
     */
    open fun nextInt(until: Int): Int = nextInt(0, until)

    open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from

        // n <= 0, other than Int.MIN_VALUE, means until - from overflowed, so the range is wider
        // than Int.MAX_VALUE.
        return if (n > 0 || n == Int.MIN_VALUE) {
            // True only for powers of two, Int.MIN_VALUE included; n = 8 gives 3 bits, values
            // 0..7.
            val rnd = if (-n and n == n) { // n is a power of 2
                val bitCount = fastLog2(n)
                nextBits(bitCount)
            } else {
                // reject values from the incomplete last bucket to keep the result uniform
                var bits: Int
                var v: Int
                do {
                    // ushr 1 keeps a non-negative 31-bit value; the check below overflows negative
                    // when bits falls in the incomplete last bucket.
                    bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }
            from + rnd
        } else {
            // More than half of all Ints lie in range here, so retrying full values ends quickly
            // on average.
            var r: Int
            do {
                r = nextInt()
            } while (r !in from until until)
            r
        }
    }



    /** The default random number generator. */
    companion object Default : RandomBase(), Serializable {

        /**
         * Every Default call delegates to this instance.
         */
        private val defaultRandom: RandomBase = qf.b_2.a.b()

        // serialized form that resolves back to this instance
        private object SerializationProxy : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = RandomBase
        }

        /**
         * Deserialization resolves to the Default singleton, not a new copy.
         */
        private fun writeReplace(): Any = SerializationProxy

        override fun nextBits(bitCount: Int): Int = defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultRandom.nextInt()

        override fun nextInt(until: Int): Int {
            return defaultRandom.nextInt(until)
        }

        override fun nextInt(from: Int, until: Int): Int {
           return defaultRandom.nextInt(from,until)
        }

    }
}
