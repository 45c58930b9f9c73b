/*
 * One subscription row: a heading with its lot and times text.
 */
package com.talnelor.ipo.datamodel

data class IpoSub(
    val heading: String,
    val lot: String,
    val times: String
)
