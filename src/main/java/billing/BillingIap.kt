/*
 * A product id with its formatted price, which may be null, and its price amount in micros.
 */
package billing

data class BillingIap(
    val productId: String,
    val formattedPrice: String?,
    val priceAmountMicros: Long
)
