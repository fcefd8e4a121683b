package app.util

/**
 * Every Throwable is swallowed, so a failed register, unregister or post is silent.
 */
abstract class PaintEventBus {
    companion object {
        fun register(subscriber: Any) {
            try {
                tj.c_2.c().o(subscriber)
            } catch (e: Throwable) {
            }
        }

        fun unregister(subscriber: Any) {
            try {
                tj.c_2.c().q(subscriber)
            } catch (e: Throwable) {
            }
        }

        fun post(event: Any) {
            try {
                tj.c_2.c().k(event)
            } catch (e: Throwable) {
            }
        }
    }
}
