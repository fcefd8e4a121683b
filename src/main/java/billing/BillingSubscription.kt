/*
 * A subscription base plan with its billing period, formatted price and price in micros;
 * offerToken alone can be changed after construction.
 */
package billing

data class BillingSubscription(
    val basePlanId: String,
    val billingPeriod: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    var offerToken:String=""
)
