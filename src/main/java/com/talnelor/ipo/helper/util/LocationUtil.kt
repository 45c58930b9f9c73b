/*
 * Declares a singleton object that has no members and no behavior.
 */
package com.talnelor.ipo.helper.util

object LocationUtil
