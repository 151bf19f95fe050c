/*
 * No-argument callback that, when invoked, delegates to the core's addRectangle.
 */
package com.privotec.measuremap.core

internal class AddRectangleAction(
    private val core: MeasureMapCore
): () -> Unit {
    override fun invoke() {
        core.addRectangle()
    }
}
