/*
 * Contract through which a billing service reports tip purchases, loaded subscription and in-app
 * product details, and subscription status with active plans.
 */
package billing4;

import java.util.List;
import java.util.Map;

import billing.BillingIap;
import billing.BillingSubscription;

public interface BillingCallback {

    void onTipsPurchased(int tips, List<String> purchases);

    void onSubsLoaded(Map<String, BillingSubscription> productDetails);

    void onSubsStatus(boolean hasActiveSub, boolean restored, boolean purchased, List<String> activePlans);

    void onIapsLoaded(Map<String, BillingIap> priceMap);

}
