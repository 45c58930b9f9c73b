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
     * Logging is disabled; messages are dropped.
     * @param level Log level of the message.
     * @param msg Message you would like logged.
     * @param throwable Exception that you would like logged.
     */

    fun log(level: Int, msg: String, throwable: Throwable?) {
    }
}
