/*
 * Holds the detail record of one IPO, wrapped in an outer class whose only property is ipodetail.
 */
package com.talnelor.ipo.datamodel

data class IpoDetailDataModel(val ipodetail:Ipodetail) {
    /**
     * Every field is a non-null String, so prices, lots and dates stay text until a caller parses
     * them.
     */
    data class Ipodetail(
        val ipo_close_date: String,
        val ipo_detail_pdf_url: String,
        val ipo_floor_price: String,
        val ipo_id: String,
        val ipo_issue_size: String,
        val ipo_max_bid: String,
        val ipo_max_investment_amt: String,
        val ipo_max_lot: String,
        val ipo_min_bid: String,
        val ipo_min_investment_amt: String,
        val ipo_min_lot: String,
        val ipo_name: String,
        val ipo_open_date: String,
        val ipo_sub_data: String,
        val ipo_sub_refresh: String,
        val ipo_subscription_link: String,

    )
}
