@file:JvmName("LogUtilKt")

package com.talnelor.ipo.helper.util

/**
 * The use of this method to log the message and exception.
 */

/**
 * using on a string value
 */
fun String.logD(throwable: Throwable? = null) {
    // The receiver string is the message; throwable defaults to null, so "text".logD() works.
    // Every level goes through LogUtil.log, which decides what is emitted.
    LogUtil.log(LogUtil.DEBUG, this, throwable)
}

fun String.logV(throwable: Throwable? = null) {
    LogUtil.log(LogUtil.VERBOSE, this, throwable)
}

fun String.logI(throwable: Throwable? = null) {
    LogUtil.log(LogUtil.INFO, this, throwable)
}

fun String.logW(throwable: Throwable? = null) {
    LogUtil.log(LogUtil.WARN, this, throwable)
}

fun String.logE(throwable: Throwable? = null) {
    LogUtil.log(LogUtil.ERROR, this, throwable)
}

fun String.logWTF(throwable: Throwable? = null) {
    LogUtil.log(LogUtil.WTF, this, throwable)
}
