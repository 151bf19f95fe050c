/*
 * Connects to Google Play Billing for one-time in-app products, restores what the user owns and
 * records new purchases. On construction it opens the billing connection; after a successful setup
 * it loads product details, then queries owned purchases, and only then calls onInitialized. Every
 * purchase that is returned gets consumed, and only a successful consume updates local
 * preferences, writes the order under the user's id in the Realtime Database and runs a version
 * check before onPurchaseSuccess. Alongside this, orders already stored in the database are read
 * back to restore entitlements. The purchase methods read productsDetails, so they do nothing
 * until the details query has answered.
 */
package com.privotec.measuremap.iap

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.privotec.measuremap.extensions.generic.hasExtraMaps
import com.privotec.measuremap.extensions.generic.hasProductId
import com.privotec.measuremap.extensions.project.currentVersion
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.manager.VersionCheckManager
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.utils.SLog
import com.google.common.collect.ImmutableList
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlin.sequences.asSequence
import org.json.JSONArray
import org.json.JSONObject

/**
 * onInitialized fires once setup, details and purchase queries are done; onPurchaseSuccess
 * receives the first product id of a saved purchase on the UI thread; once decides whether a later
 * purchases update ends the billing connection.
 */
class IapManager(
    private val activity: Activity,
    private val onInitialized: (IapManager) -> Unit,
    private val onPurchaseSuccess: ((String) -> Unit)? = null,
    private val once: Boolean = true
){

    companion object {
        const val PRODUCT_EXTRA_MAPS_AGRO = "agrommp_extra_maps"
        const val PRODUCT_EXTRA_MAPS = "package_extra_maps"
        const val PRODUCT_EXTRA_MAPS_OLD = "mmp_extra_maps"
        const val PRODUCT_MM_STANDARD = "upgrade_mm_standard"
        const val PRODUCT_MM_PRO = "upgrade_mm_pro"
    }

    /**
     * Set only by the purchases-updated listener, so it marks that at least one such update has
     * already arrived.
     */
    private var productsQueried = false
    /**
     * Stays null until the details query answers, and the purchase methods silently skip while it
     * is null.
     */
    private var productsDetails: List<ProductDetails>? = null

    interface Listener {
        fun onPurchaseSuccess(productId: String)
    }

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            handlePurchasesUpdate(billingResult,list) {}
            SLog.d("purchasesUpdatedListener")
            // The first update only sets the flag; with once true, the second and any later update
            // end the connection after their purchases are handed off.
            if(once && productsQueried) {
                destroy()
            }
            productsQueried = true
        }

    /**
     * Registering the listener here is what routes results of launchBillingFlow back into
     * handlePurchasesUpdate.
     */
    private var billingClient: BillingClient =
        BillingClient
        .newBuilder(activity)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    init {
        initInAppPurchase()
    }

    private fun initInAppPurchase() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any other setup result leaves the chain unstarted, so onInitialized is never
                // called and productsDetails stays null.
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    SLog.d("onBillingSetupFinished")
                    // The nesting fixes the order: details first, then owned purchases, then the
                    // caller is told the manager is ready.
                    queryProductDetails {
                        queryPurchases {
                            onInitialized(this@IapManager)
                        }
                    }
                }
            }
            override fun onBillingServiceDisconnected() {
                SLog.d("onBillingServiceDisconnected")
            }

        })
        val user = FirebaseAuth.getInstance().currentUser
        // Without a signed-in user no restore from the database happens; only the billing query
        // can set entitlements then.
        user?.let {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            firebaseDatabase
                .reference
                .child("in_app_purchase")
                .child(user.uid)
                .get()
                .addOnSuccessListener {
                    //check if there are extra maps purchased
                    if (it.hasExtraMaps()) {
                        AppPrefs.getInstance().extraMapsPurchased = true
                    }
                    //check if standard version purchased
                    if (it.hasProductId(PRODUCT_MM_STANDARD) && !hasProVersion()) {
                        AppPrefs.getInstance().currentVersion = "com.privotec.measuremap"
                    }
                    //check if pro version purchased
                    if (it.hasProductId(PRODUCT_MM_PRO) && !hasProVersion()) {
                        AppPrefs.getInstance().currentVersion = "com.privotec.measuremappro"
                    }
                }

        }

    }

    /**
     * The callback stores whatever list it gets without looking at the result code, and finished
     * runs in every case.
     */
    private fun queryProductDetails(finished : () -> Unit) {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        getIapProductParams(PRODUCT_EXTRA_MAPS),
                        getIapProductParams(PRODUCT_EXTRA_MAPS_AGRO),
                        getIapProductParams(PRODUCT_EXTRA_MAPS_OLD),
                        getIapProductParams(PRODUCT_MM_STANDARD),
                        getIapProductParams(PRODUCT_MM_PRO)
                    )
                )
                .build()

        billingClient.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            productsDetails = productDetailsList
            finished()
        }
    }

    private fun getIapProductParams(productId: String) : QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
    }

    /**
     * Results go through handlePurchasesUpdate, which always calls finished, so initialization
     * continues even if this query fails.
     */
    internal fun queryPurchases(finished : () -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        billingClient.queryPurchasesAsync(
            params.build()
        ) { br, purchases ->
            handlePurchasesUpdate(br,purchases,finished)
        }
    }

    /**
     * finished is called right after consumption is started for each purchase; it does not wait
     * for consumeAsync or the database writes that follow.
     */
    private fun handlePurchasesUpdate(billingResult: BillingResult, purchases: MutableList<Purchase>?, finished : () -> Unit) {
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases !== null -> {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
                finished()
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                finished()
            }
            else -> { //handle any other error codes if needed
                finished()
            }
        }
    }

    /**
     * Consuming happens for every product, editions included, so Play reports each one as bought
     * only once; the saved preferences and database record carry the entitlement afterwards.
     */
    private fun handlePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        billingClient.consumeAsync(consumeParams) { br, _ ->
            if(br.responseCode == BillingClient.BillingResponseCode.OK) {
                savePurchase(purchase)
            } else {
                SLog.w(br.debugMessage)
            }
        }
    }

    private fun savePurchase(purchase: Purchase) {
        // Only the first product of the purchase is looked at; a multi-product purchase is
        // recorded under that single id.
        val productId = purchase.products[0]
        // Pending or other states are consumed but leave preferences, the database and the
        // callbacks untouched.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            when(productId) {
                PRODUCT_EXTRA_MAPS_AGRO -> {
                    AppPrefs.getInstance().extraMapsPurchased = true
                }
                PRODUCT_EXTRA_MAPS_OLD -> {
                    AppPrefs.getInstance().extraMapsPurchased = true
                }
                PRODUCT_EXTRA_MAPS -> {
                    AppPrefs.getInstance().extraMapsPurchased = true
                }
                PRODUCT_MM_STANDARD -> {
                    // Database keys may not contain dots, so the id becomes the key
                    // "comprivotecmeasuremap" while the stored value keeps the dotted form.
                    FirebaseApi.userReference?.child("apps")?.child("com.privotec.measuremap".replace(".",""))?.setValue("com.privotec.measuremap")
                    if (!hasProVersion()) {
                        AppPrefs.getInstance().currentVersion = "com.privotec.measuremap"
                    }
                }
                PRODUCT_MM_PRO -> {
                    FirebaseApi.userReference?.child("apps")?.child(
                        "com.privotec.measuremappro".replace(".","")
                    )?.setValue("com.privotec.measuremappro")
                    if (!hasProVersion()) {
                        AppPrefs.getInstance().currentVersion = "com.privotec.measuremappro"
                    }
                }
            }
            // The callback, and so onPurchaseSuccess, runs only when a user is signed in and the
            // purchase has an order id; otherwise nothing is reported.
            saveFirebaseIAP(purchase) {
                // The version check sets the edition's limits, so they follow a purchase or a restore at once
                val finished = { activity.runOnUiThread { onPurchaseSuccess?.invoke(productId) } }
                // The same callback is passed for both outcomes, so onPurchaseSuccess fires
                // whether the check succeeds or fails.
                VersionCheckManager().checkVersion(finished, finished)
            }
        }
    }

    private fun saveFirebaseIAP(purchase: Purchase, finished : () -> Unit) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            // The purchase JSON is turned into plain maps and lists because the database setValue
            // stores those types.
            val originalJson = JSONObject(purchase.originalJson).toMap()
            // Dots and hyphens are stripped from the order id to build the key, so each order gets
            // its own child node.
            purchase.orderId?.replace(".","")?.replace("-","")?.let { orderId ->
                firebaseDatabase
                    .reference
                    .child("in_app_purchase")
                    .child(user.uid)
                    .child(orderId)
                    .setValue(originalJson)
                    .addOnCompleteListener {
                        finished()
                    }
            }
        }
    }

    /**
     * Nested objects become nested maps, arrays become lists and JSONObject.NULL becomes null,
     * recursively.
     */
    private fun JSONObject.toMap(): Map<String, Any?> {
        val thisToMap = this
         return thisToMap
            .keys()
            .asSequence()
            .associateWith {
                when (val value = thisToMap[it]) {
                    is JSONArray -> {
                        // An array is indexed into a map and run back through toMap so its
                        // elements get the same conversion; for example [1, {"a":2}] gives the
                        // entries 1 and {a=2}.
                        val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                        JSONObject(map).toMap().values.toList()
                    }
                    is JSONObject -> value.toMap()
                    JSONObject.NULL -> null
                    else -> value
                }
            }
    }

    @Suppress("unused")
    fun purchaseExtraMaps() {
        // If details for both the current and the old extra-maps product were returned, a billing
        // flow is launched for each.
        productsDetails?.let { products ->
            products.iterator().forEach {
                if(it.productId == PRODUCT_EXTRA_MAPS) {
                    purchase(it)
                } else if(it.productId == PRODUCT_EXTRA_MAPS_OLD) {
                    purchase(it)
                }
            }
        }
    }

    @Suppress("unused")
    fun purchaseStandardEdition() {
        // Only a user on the lite edition can buy standard; any other current version makes this a
        // no-op.
        if(currentVersion == "com.privotec.measuremaplite") {
            productsDetails?.let { products ->
                products.iterator().forEach {
                    if(it.productId == PRODUCT_MM_STANDARD) {
                        purchase(it)
                    }
                }
            }
        }
    }

    @Suppress("unused")
    fun purchaseProEdition() {
        if(!hasProVersion()) {
            productsDetails?.let { products ->
                products.iterator().forEach {
                    if(it.productId == PRODUCT_MM_PRO) {
                        purchase(it)
                    }
                }
            }
        }
    }

    /**
     * The outcome is not read here; Play delivers it through purchasesUpdatedListener.
     */
    private fun purchase(product: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
        billingClient.launchBillingFlow(activity, billingFlowParams).responseCode

    }

    @Suppress("unused")
    fun destroy() {
        billingClient.endConnection()
    }

}
