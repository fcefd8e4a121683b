package billing4;

import java.util.List;
import java.util.Map;

public interface BillingCallback {

    void onPurchaseResult(int responseCode, List purchases);

    void onProductDetails(Map productDetails);

    void onSubscriptionState(boolean hasActiveSub, boolean isOnTrial, boolean isExpired, List activePlans);

    void onPriceUpdate(Map priceMap);

}
