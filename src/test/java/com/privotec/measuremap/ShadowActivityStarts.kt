/*
 * Replaces ActivityTaskManager.getService under Robolectric with a dynamic proxy. Every call goes
 * to a deep proxy of IActivityTaskManager, except a startActivity reached from
 * Activity.startActivityIfNeeded, which is sent again as an Application.startActivity. A
 * thread-local flag keeps that second start from being caught again.
 */
package com.privotec.measuremap

import android.app.ActivityTaskManager
import android.app.IActivityTaskManager
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/**
 * Activity.startActivityIfNeeded, which the app uses to move between its screens, talks to the system's task
 * manager directly; Robolectric's stand-in for it drops the intent. This one hands the intent on as a start, so the
 * started screen can be followed like any other (ShadowApplication.nextStartedActivity).
 */
@Implements(value = ActivityTaskManager::class, isInAndroidSdk = false)
class ShadowActivityStarts {
    companion object {
        /**
         * True while a start is being handed on in this thread. The inner start still has
         * startActivityIfNeeded on its stack, so without this flag it would be handed on again and
         * again.
         */
        private val handingOn = ThreadLocal<Boolean>()

        @JvmStatic
        @Implementation
        fun getService(): IActivityTaskManager {
            // A deep proxy answers every other call with default values or further proxies.
            val fallback = ReflectionHelpers.createDeepProxy(IActivityTaskManager::class.java)
            return Proxy.newProxyInstance(IActivityTaskManager::class.java.classLoader, arrayOf(IActivityTaskManager::class.java)) { _, method, args ->
                val intent = args?.firstOrNull { it is Intent } as Intent?
                val ifNeeded = Thread.currentThread().stackTrace.any { it.className == "android.app.Activity" && it.methodName == "startActivityIfNeeded" }
                // The caller is found from the stack trace, so only starts made inside
                // startActivityIfNeeded are handed on.
                if (method.name == "startActivity" && intent != null && ifNeeded && handingOn.get() != true) {
                    handingOn.set(true)
                    try {
                        // NEW_TASK is added because Android requires it for a start from the
                        // application context.
                        RuntimeEnvironment.getApplication().startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } finally {
                        handingOn.set(false)
                    }
                    // 0 goes back to the caller as the start's result.
                    0
                } else if (args == null) method.invoke(fallback) else method.invoke(fallback, *args)
            } as IActivityTaskManager
        }
    }
}
