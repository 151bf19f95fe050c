/*
 * Forwards each log level to Logger with one fixed tag, for messages that need no tag of their
 * own.
 */
package com.privotec.measuremap.utils

/**
 * Logging without a tag: each call goes to Logger under the tag "SLog".
 */
object SLog {
    private const val TAG = "SLog"

    fun d(msg: String) = Logger.d(TAG, msg)

    fun i(msg: String) = Logger.i(TAG, msg)

    fun w(msg: String) = Logger.w(TAG, msg)

    fun e(msg: String) = Logger.e(TAG, msg)
}
