package app.runtime

/**
 * 市场渠道
 */
class MarketChannel(val channel: String)
{

    /**
     * This is an exact, case-sensitive match, and the default channel counts as Google Play.
     */
    val isGooglePlay get() = channel == "googleplay"

    /** Google Play is the overseas market; every other channel is a domestic store. */
    fun isOverseas() = isGooglePlay

    fun isDomestic() = !isOverseas()

    companion object

}
