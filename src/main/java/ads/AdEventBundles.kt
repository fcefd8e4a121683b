/*
 * Flattens MAX ad and error objects into Android Bundles, so listener interfaces receive plain
 * key-value data instead of SDK types. One shared Converter, reached through the bundles property,
 * serves the banner listener and both listener hubs.
 */
package ads

import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

object AdEventBundles {
    class Converter {
        /**
         * A null ad yields an empty Bundle rather than failing. Otherwise the format is stored
         * twice: its toString form under Format and its label under format_label.
         */
        fun toAdBundle(ad: MaxAd?): Bundle {
            val bundle = Bundle()
            if (ad != null) {
                bundle.putString("Format", ad.format.toString())
                bundle.putString("format_label", ad.format.label)
                bundle.putString("AdUnitId", ad.adUnitId)
                bundle.putString("NetworkName", ad.networkName)
                bundle.putString("NetworkPlacement", ad.networkPlacement)
                bundle.putString("Placement", ad.placement)
                bundle.putLong("requestLatencyMillis", ad.requestLatencyMillis)
                bundle.putString("CreativeId", ad.creativeId)
                bundle.putString("adReviewCreativeId", ad.adReviewCreativeId)
                bundle.putDouble("Revenue", ad.revenue)
                bundle.putString("revenuePrecision", ad.revenuePrecision)
                bundle.putString("dspName", ad.dspName)
                bundle.putString("dspId", ad.dspId)
            }
            return bundle
        }

        /**
         * As with toAdBundle, a null error gives an empty Bundle. These keys are lower camel case,
         * unlike the capitalised ad keys, so consumers read each kind by its own names.
         */
        fun toErrorBundle(e: MaxError?): Bundle {
            val bundle = Bundle()
            if (e != null) {
                bundle.putInt("code", e.code)
                bundle.putString("message", e.message)
                bundle.putInt("mediatedNetworkErrorCode", e.mediatedNetworkErrorCode)
                bundle.putString("mediatedNetworkErrorMessage", e.mediatedNetworkErrorMessage)
                bundle.putString("adLoadFailureInfo", e.adLoadFailureInfo)
                bundle.putLong("requestLatencyMillis", e.requestLatencyMillis)
            }
            return bundle
        }
    }

    val bundles: Converter = Converter()
}
