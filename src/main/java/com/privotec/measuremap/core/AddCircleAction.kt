/*
 * No-argument callback that simply delegates to the core's addCircle.
 */
package com.privotec.measuremap.core

internal class AddCircleAction(
    private val core: MeasureMapCore
): () -> Unit {
    override fun invoke() {
        core.addCircle()
    }
}
