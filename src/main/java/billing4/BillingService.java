/*
 * Billing contract: init binds a context and callback, launchBilling starts a purchase, and
 * queryBillingStatus refreshes status.
 */
package billing4;

import android.app.Activity;
import android.content.Context;

import com.alsalix.billing.BillingType;

public interface BillingService {
    void init(Context context, BillingCallback billingCallback);

    void launchBilling(Activity activity, String planId, BillingType type);

    void queryBillingStatus(boolean forceRefresh);
}
