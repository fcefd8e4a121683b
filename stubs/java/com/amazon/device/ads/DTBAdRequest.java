// Stands in for the Amazon Publisher Services (APS/DTB) ad SDK, which no registry serves: only the
// members the app calls. There is no ad service behind it: every bid request fails.
package com.amazon.device.ads;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No ad service"));
    }
}
