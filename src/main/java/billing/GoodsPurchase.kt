/*
 * Value pairing a purchase count with an untyped product list.
 */
package billing

data class GoodsPurchase(
    val count: Int,
    val productList: List<Any>
)
