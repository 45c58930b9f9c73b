/*
 * Groups IpoSub rows in a mutable list that callers can change.
 */
package com.talnelor.ipo.datamodel

data class IpoSubscriptionDataModel(
    val ipo_sub: MutableList<IpoSub>
)
