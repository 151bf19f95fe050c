// Stand-in for Anko (org.jetbrains.anko, anko-commons): doAsync runs a task on a background pool;
// uiThread, called from the task, runs a block on the main thread with the receiver of doAsync, as
// long as that receiver has not been collected.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundPool: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "doAsync").apply { isDaemon = true }
    }

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs task off the main thread; a task that throws is logged and ends there. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    // There is no exceptionHandler parameter, so a failure always goes to Log.e. Anko's doAsync
    // takes an optional handler, and its default prints the stack trace.
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundPool.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "background task failed", e)
        }
    }
}

/**
 * Runs f with the receiver of doAsync on the main thread: at once when already there, else posted.
 * False when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(receiver)
    } else {
        mainHandler.post { f(receiver) }
    }
    return true
}
