/*
 * Declares the three main-screen requests that MainActModel carries out.
 */
package com.talnelor.ipo.presenter

interface MainActPresenter {
    fun sendUserData(email: String, imei: String, pid: String, appName: String)
    fun getIpoSubscription(auth: String)
    fun getIpoList(auth: String)
}
