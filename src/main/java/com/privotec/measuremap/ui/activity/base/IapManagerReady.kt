/*
 * Callback that takes an IapManager and does nothing with it.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.iap.IapManager

internal object IapManagerReady : (IapManager) -> Unit {
    override fun invoke(it: IapManager) {
    }
}
