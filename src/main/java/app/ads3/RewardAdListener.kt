package app.ads3

import android.os.Bundle

/** Events of a rewarded ad; [id] is the request id of the load or show that they answer. */
interface RewardAdListener : InterstitialListener {
    fun onRewardedVideoStarted(id: Int, bundle: Bundle)

    fun onRewardedVideoCompleted(id: Int, bundle: Bundle)

    fun onUserRewarded(id: Int, bundle: Bundle)
}
