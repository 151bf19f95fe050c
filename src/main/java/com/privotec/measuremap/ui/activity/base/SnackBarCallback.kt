/*
 * No-argument callback whose invoke does nothing and holds no state.
 */
package com.privotec.measuremap.ui.activity.base

internal object SnackBarCallback : () -> Unit {

    override fun invoke() { }
}
