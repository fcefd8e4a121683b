/*
 * Subscription state: subscribed and restored flags plus an untyped product list.
 */
package billing

data class SubsStatus(
    val subscribed: Boolean,
    val restored: Boolean,
    val productList: List<Any>
)
