/*
 * No-argument callback whose invoke has an empty body and returns nothing.
 */
package com.privotec.measuremap.ui.activity.base

internal object MenuItemSelectedCallback: () -> Unit {
    
    override fun invoke() {}
}
