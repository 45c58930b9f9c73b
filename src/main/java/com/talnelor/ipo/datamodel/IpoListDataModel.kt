/*
 * Gson target for the IPO list answer: an ipolist array whose items keep their id, name and open
 * and close dates as raw strings, matched to JSON keys by property name.
 */
package com.talnelor.ipo.datamodel

data class IpoListDataModel(val ipolist: ArrayList<IpoList>) {
    data class IpoList(
        val ipo_id: String,
        val ipo_name: String,
        val ipo_open_date: String,
        val ipo_close_date: String
    )
}
