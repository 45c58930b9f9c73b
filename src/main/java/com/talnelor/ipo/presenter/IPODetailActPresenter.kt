/*
 * Declares the three detail-screen requests that IPODetailActModel carries out.
 */
package com.talnelor.ipo.presenter

interface IPODetailActPresenter {
    fun getIpoGmp(auth: String, id: String)
    fun getIpoDetail(auth: String, id: String)
    fun getIpoSubscription(auth: String)
}
