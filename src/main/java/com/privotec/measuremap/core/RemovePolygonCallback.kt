/*
 * Suspend function object that runs the wrapped callback and ignores the CoroutineScope it
 * receives.
 */
package com.privotec.measuremap.core

import kotlinx.coroutines.CoroutineScope

internal class RemovePolygonCallback(
    private val callback: () -> Unit
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback()
    }
}
