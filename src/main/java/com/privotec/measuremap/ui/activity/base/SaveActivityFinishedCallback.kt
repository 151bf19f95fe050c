/*
 * Wraps a function and forwards each invoke straight to it.
 */
package com.privotec.measuremap.ui.activity.base

internal class SaveActivityFinishedCallback(
        private val finished: () -> Unit
) : () -> Unit {

    override fun invoke() = finished()
}
