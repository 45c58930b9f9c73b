package com.talnelor.ipo.helper.util

import android.util.Log

object LogUtil {

    /**
     * These mirror the android.util.Log priorities passed to log.
     */
    val VERBOSE = Log.VERBOSE

    val DEBUG = Log.DEBUG

    val INFO = Log.INFO

    val WARN = Log.WARN

    val ERROR = Log.ERROR

    /**
     * Maps to Log.ASSERT, the highest priority.
     */
    val WTF = Log.ASSERT

    private const val TAG = "LogHelper"

    /**
     * Writes the message to Android's log under TAG, with the throwable's stack trace when given.
     * @param level Log level of the message.
     * @param msg Message you would like logged.
     * @param throwable Exception that you would like logged.
     */

    fun log(level: Int, msg: String, throwable: Throwable?) {
        when (level) {
            VERBOSE -> Log.v(TAG, msg, throwable)
            DEBUG -> Log.d(TAG, msg, throwable)
            INFO -> Log.i(TAG, msg, throwable)
            WARN -> Log.w(TAG, msg, throwable)
            ERROR -> Log.e(TAG, msg, throwable)
            else -> Log.wtf(TAG, msg, throwable)
        }
    }
}
