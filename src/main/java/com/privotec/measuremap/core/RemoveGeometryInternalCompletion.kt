/*
 * No-argument completion wrapper; a null callback makes invoking it a no-op.
 */
package com.privotec.measuremap.core

internal class RemoveGeometryInternalCompletion(
    private val removeCallback: (() -> Unit)?
): () -> Unit {
    override fun invoke() {
        removeCallback?.invoke()
    }
}
