/*
 * Turns the billing client's callback-based connection setup into a suspending call and runs setup
 * through one shared mutex. ensureConnected holds the mutex, and only when the client is not ready
 * does it suspend in awaitBillingSetup until setup finishes. Concurrent callers therefore wait in
 * turn instead of starting overlapping connections.
 */
package billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class BillingSupport {

    companion object {
        @JvmField
        val mutex = Mutex()

        @JvmStatic
        suspend fun awaitBillingSetup(billingClient: BillingClient) =
            suspendCancellableCoroutine<Unit> { cont ->
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // A result that arrives after the caller was cancelled is dropped, so a
                        // finished continuation is never resumed.
                        if (!cont.isActive) return
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            cont.resume(Unit)
                        } else {
                            // Any non-OK code fails the caller with the debug message and the
                            // numeric code.
                            cont.resumeWithException(
                                RuntimeException(
                                    "Billing setup failed: ${billingResult.debugMessage} (code ${billingResult.responseCode})"
                                )
                            )
                        }
                    }

                    // Disconnects neither resume nor fail the waiting coroutine; only
                    // onBillingSetupFinished completes it.
                    override fun onBillingServiceDisconnected() {}
                })
            }

        @JvmStatic
        suspend fun ensureConnected(bc: BillingClient) {
            mutex.withLock {
                if (!bc.isReady) awaitBillingSetup(bc)
            }
        }
    }

}
