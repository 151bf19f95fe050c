/*
 * Suspend wrapper that runs a plain callback when invoked; the coroutine scope it receives is not
 * used.
 */
package com.privotec.measuremap.core

import kotlinx.coroutines.CoroutineScope

internal class SaveGeometriesAsyncAction(private val listener: () -> Unit): (suspend (CoroutineScope) -> Unit) {

    override suspend operator fun invoke(scope: CoroutineScope) {
        listener()
    }

}
