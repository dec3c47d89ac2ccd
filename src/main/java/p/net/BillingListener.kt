/*
 * Declares callbacks for product details, billing setup completion, purchase updates, failure and
 * consumed purchases.
 */
package p.net

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

interface BillingListener {
    fun onProductUpdate(sku:SkuDetails)
    fun onBillingClientSetupFinished()
    fun onPurchasesUpdated()
    fun onFailed()
    fun onConsumed(p:Purchase)

}
