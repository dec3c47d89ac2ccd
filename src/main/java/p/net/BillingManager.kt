/*
 * Wraps the Play Billing client for two consumable point packs. It connects when built, loads
 * their SkuDetails, launches purchases and settles each purchased item through acknowledge,
 * signature check and consume, then credits the local "Points" preference. Calls come in from the
 * connection callback, from the caller's queryPurchases and startPurchase, and from the billing
 * library's onPurchasesUpdated. Every outcome is reported back through the BillingListener passed
 * in. The connection flag and the product map are the shared state; queryProducts runs once setup
 * succeeds, and destroy ends the connection only while it is marked connected.
 */
package p.net

import android.app.Activity
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import p.common.LogDog
import p.common.MyPref

class BillingManager(private val _activity: Activity, private val _extListener: BillingListener): PurchasesUpdatedListener {
    /**
     * True only between a successful setup and a reported disconnect; the setter is private, so
     * only the state listener below changes it.
     */
    var _serviceConnected = false
        private set

    /**
     * Passing this as the listener routes every purchase flow result into onPurchasesUpdated.
     */
    private val _billingClient = BillingClient.newBuilder(_activity).enablePendingPurchases().setListener(this).build()
    /**
     * A failed setup goes to onFailed and leaves the flag false. A successful one sets the flag,
     * tells the listener, then requests product details, so product queries wait until the client
     * is ready.
     */
    private val _billingStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            LogDog.i(TAG, "onBillingSetupFinished = ${codeString(result.responseCode)}")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                _serviceConnected = true
                _extListener.onBillingClientSetupFinished()
                queryProducts()
            } else {
                _extListener.onFailed()
            }
        }

        override fun onBillingServiceDisconnected() {
            LogDog.i(TAG, "onBillingServiceDisconnected")
            // Only clears the flag, after which destroy skips endConnection.
            _serviceConnected = false
        }
    }

    /**
     * Keyed by sku id and filled by queryProducts; a repeated query overwrites entries that have
     * the same id.
     */
    val _products: HashMap<String, SkuDetails> = HashMap()

    /**
     * Setup results arrive asynchronously in the state listener, and product loading is chained
     * from there.
     */
    init {
        LogDog.i(TAG, "billingClient startConnection")
        _billingClient.startConnection(_billingStateListener)
    }

    /**
     * Synchronous query of owned one-time products. Acknowledged purchased items are verified and
     * consumed directly; unacknowledged ones go through ackPurchase, which verifies and consumes
     * once acknowledgement succeeds. Pending or unspecified items are only logged.
     * onPurchasesUpdated on the listener fires once per returned purchase, so an empty list
     * produces no callback, while a non-OK code goes to onFailed.
     */
    fun queryPurchases() {
        val result = _billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        LogDog.i(TAG, "queryPurchases got ${codeString(result.responseCode)}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchases = result.purchasesList!!
            for (purchase in purchases) {
                LogDog.i(TAG, "purchase token:${purchase.purchaseToken} state ${stateString(purchase.purchaseState)}")
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (purchase.isAcknowledged) {
                        if (verifyPurchase(purchase)) {
                            consumePurchase(purchase)
                        } else {
                            LogDog.e(TAG, "Unable to verify purchase")
                        }
                    } else {
                        LogDog.i(TAG, "AckPurchase ${purchase.purchaseToken}")
                        ackPurchase(purchase)
                    }
                }
                _extListener.onPurchasesUpdated()
            }
        } else {
            _extListener.onFailed()
        }
    }

    /**
     * Asks for details of the two fixed pack ids. Each returned entry is stored and forwarded to
     * onProductUpdate. A non-OK code and an OK result with a null or empty list are both reported
     * as failure.
     */
    fun queryProducts() {
        val prodList = ArrayList<String>()
        prodList.add("paintersvg_point_10")
        prodList.add("paintersvg_point_100")
        val queryParams =
            SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(prodList).build()
        _billingClient.querySkuDetailsAsync(queryParams) { result, list ->
            LogDog.e(TAG, "querySkuDetailAsync = ${codeString(result.responseCode)}")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if (list != null && list.isNotEmpty()) {
                    for (skuDetails in list) {
                        val skuTitle = skuDetails.sku
                        _products[skuTitle] = skuDetails
                        _extListener.onProductUpdate(skuDetails)
                    }
                } else {
                    LogDog.e(TAG, "querySkuDetailAsync got empty list")
                    _extListener.onFailed()
                }
            } else {
                _extListener.onFailed()
            }
        }
    }

    /**
     * The flag guard skips endConnection for a client that never connected or has already
     * disconnected.
     */
    fun destroy() {
        if (_serviceConnected) _billingClient.endConnection()
    }

    /**
     * Only the launch result is logged here; the purchase outcome arrives later in
     * onPurchasesUpdated.
     */
    fun startPurchase(skuDetails: SkuDetails) {
        val billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        val result = _billingClient.launchBillingFlow(_activity, billingParams)
        LogDog.i(TAG, "startPurchase got ${codeString(result.responseCode)}")
    }

    /**
     * After acknowledgement returns OK, the purchase is checked against its signature and consumed
     * if valid. A failed acknowledgement or a failed verification leaves it owned and unconsumed.
     */
    private fun ackPurchase(purchase: Purchase) {
        val ackPurchaseProc = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        _billingClient.acknowledgePurchase(ackPurchaseProc) { result ->
            LogDog.i(TAG, "ackPurchase ${purchase.purchaseToken} got ${codeString(result.responseCode)}")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if(verifyPurchase(purchase)) {
                    if (purchase.isAcknowledged) {
                        val ackedPurchase = purchase
                        LogDog.i(TAG, "purchase is acknowledged:${ackedPurchase.purchaseToken}")
                    }
                    consumePurchase(purchase)
                }
            }
        }
    }

    /**
     * Purchased items are settled by the same rules as in queryPurchases. A non-OK code such as
     * USER_CANCELED, or a null list, is ignored without notifying the listener.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        LogDog.i(TAG, "onPurchasesUpdated = ${codeString(result.responseCode)}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (purchase in purchases) {
                    LogDog.i(TAG, "purchase token:${purchase.purchaseToken} state ${stateString(purchase.purchaseState)}")
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            LogDog.i(TAG, "AckPurchase ${purchase.purchaseToken}")
                            ackPurchase(purchase)
                        } else {
                            LogDog.i(TAG, "Acked purchase ${purchase.purchaseToken}, consume ${purchase.skus[0]}")
                            if (verifyPurchase(purchase)) {
                                consumePurchase(purchase)
                            } else {
                                LogDog.e(TAG, "Failed to verify purchase")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Points are credited only after consumption succeeds: 10 for paintersvg_point_10 and 100 for
     * paintersvg_point_100, added to the stored "Points" value (default 0). For example, a stored
     * 25 plus a point_100 purchase stores 125. Other skus credit nothing but still reach
     * onConsumed.
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        _billingClient.consumeAsync(consumeParams) { result, purchaseToken ->
            LogDog.i(TAG, "consumeAsync got ${codeString(result.responseCode)} for $purchaseToken")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // points are only credited for orders whose id starts with "GPA"
                if (purchase.orderId.startsWith("GPA")) {
                    var pref = MyPref.getPref("Points", 0)
                    if (purchase.skus[0] == "paintersvg_point_10") {
                        pref += 10
                        MyPref.setPref("Points", pref)
                    } else if (purchase.skus[0] == "paintersvg_point_100") {
                        pref += 100
                        MyPref.setPref("Points", pref)
                    }
                }
                _extListener.onConsumed(purchase)
            }
        }
    }

    /**
     * Verifies the purchase's Base64 signature over the bytes of originalJson with SHA1withRSA
     * against the embedded X.509 public key. Any exception, such as malformed Base64 or key data,
     * is logged and returned as false, so callers see only true or false.
     */
    private fun verifyPurchase(purchase: Purchase): Boolean {
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            // the public key is stored in parts and joined here
            val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(MY_PUB_KEY_1 + MY_PUB_KEY_2 + MY_PUB_KEY_3 + MY_PUB_KEY_4 + MY_PUB_KEY_5 + MY_PUB_KEY_6 + MY_PUB_KEY_7 + MY_PUB_KEY_8 + MY_PUB_KEY_9 + MY_PUB_KEY_10, Base64.DEFAULT)))
            val sig = Base64.decode(purchase.signature, Base64.DEFAULT)
            val signature = Signature.getInstance("SHA1withRSA")
            signature.initVerify(pubKey)
            // Kotlin's toByteArray encodes as UTF-8 by default, and these bytes must match the
            // signed data exactly.
            val origBytes = purchase.originalJson.toByteArray()
            signature.update(origBytes)
            val result = signature.verify(sig)
            if (!result) {
                LogDog.e(TAG, "Failed to verify the purchase")
            }
            return result
        } catch (e: Exception) {
            LogDog.e(TAG, "unable to verify purchase because ${e.message}")
            return false
        }
    }

    companion object {
        const val TAG = "BillingManager"
        /**
         * The pieces are joined in order 1 through 10 into one Base64 key string, so changing any
         * piece or the order makes every verification fail.
         */
        const val MY_PUB_KEY_1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC"
        const val MY_PUB_KEY_2 = "AQEAiUfGvsEffeXiSIJIkAeF48cMtu5o8BsU3s2w"
        const val MY_PUB_KEY_3 = "YD76dlVjPXrvpKXsEMNnewDmdbP/Rx3AgovVAAyo"
        const val MY_PUB_KEY_4 = "IkaVqwuzK83JNWicl8YNOcfTRH7i68lLiLrXZ3sK"
        const val MY_PUB_KEY_5 = "PZ+OavYJES0Ns6n64r4DQxpRt3/uSCvygpqmKSwW"
        const val MY_PUB_KEY_6 = "RW5yfgRF4/wMT0zK6p0MQcu1ujZr3YX8RrYW/VSX"
        const val MY_PUB_KEY_7 = "2sksBoEsoEGfICpuQoNoQdQ1Yg5OUBYy8S48da4u"
        const val MY_PUB_KEY_8 = "ceHcJbCtzst0yAuk/Us+FsMkH2amgGbUBK7UAXJ7"
        const val MY_PUB_KEY_9 = "D2m/m91cM3Qqf2lQVuDUSkeJgo31RdboiTnbqfHN"
        const val MY_PUB_KEY_10 = "4im0Ve+57f8bqrZ/CX8nNSv4TwIDAQAB"

        /**
         * Turns response codes into names for log text only; codes not listed become "Unknown
         * code".
         */
        fun codeString(code: Int) : String = when(code) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            else -> "Unknown code"
        }

        /**
         * Same idea for purchase states; anything not listed becomes "Unknown state".
         */
        fun stateString(state: Int) : String = when(state) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> "UNSPECIFIED"
            Purchase.PurchaseState.PURCHASED -> "PURCHASED"
            Purchase.PurchaseState.PENDING -> "PENDING"
            else -> "Unknown state"
        }
    }
}
