package com.privotec.measuremap.extensions.generic

import android.content.Context
import android.net.Uri
import com.google.firebase.database.DataSnapshot
import com.privotec.measuremap.files.AwesomeFileProvider
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.utils.Utils
import java.io.File

/**
 * The colorPrimary of the context's theme.
 */
fun Context.getPrimaryColor(): Int = Utils.getPrimaryColor(this)

/**
 * The file's content URI from the app's file provider, to share it with other apps.
 */
fun File.toUri(context: Context): Uri = AwesomeFileProvider.getUriForFile(context, this)

/**
 * True when a purchase saved under this in_app_purchase node (one child per order, holding the
 * purchase's JSON) is for the product.
 */
fun DataSnapshot.hasProductId(productId: String): Boolean =
        children.any { it.child("productId").value == productId }

/**
 * True when any of the extra maps products was bought.
 */
fun DataSnapshot.hasExtraMaps(): Boolean = hasProductId(IapManager.PRODUCT_EXTRA_MAPS) ||
        hasProductId(IapManager.PRODUCT_EXTRA_MAPS_AGRO) || hasProductId(IapManager.PRODUCT_EXTRA_MAPS_OLD)
