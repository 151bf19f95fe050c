/*
 * Offers level-named methods (v, d, e, i, w, wtf) whose bodies are empty, so callers such as
 * GoogleApiUtils pay only for building each message argument.
 */
package com.privotec.measuremap.utils

// No-op logger: all output is disabled.
object Logger {

    fun v(tag: String, msg: String?) {
    }

    fun d(tag: String, msg: String?) {
    }

    fun e(tag: String, msg: String?) {
    }

    fun e(tag: String, msg: String?, tr: Throwable?) {
    }

    fun i(tag: String, msg: String?) {
    }

    fun w(tag: String, msg: String?) {
    }

    fun w(tag: String, msg: String?, ex: Exception?) {
    }

    fun wtf(tag: String, msg: String?) {
    }
}
