/*
 * Callback that ignores its string argument and writes a fixed debug log line.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.utils.SLog

internal object PurchaseSuccessLogger: (String) -> Unit {
    override fun invoke(it: String) {
        SLog.d("Purchase success here")
    }
}
