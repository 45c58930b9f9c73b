/*
 * Sends MainActivity's user-data, subscription and IPO-list requests through the activity's
 * apiCall, with itself as the listener, and then shows the activity's dialog. Each response,
 * success or error, closes that dialog before the activity receives it.
 */
package com.talnelor.ipo.model

import com.talnelor.ipo.Activity.MainActivity
import com.talnelor.ipo.api.OnApiResponseListener
import com.talnelor.ipo.presenter.MainActPresenter
import retrofit2.Call

class MainActModel(private val act: MainActivity) : OnApiResponseListener<Any>, MainActPresenter {
    /**
     * Keeps the Call from the most recent request, and a later request replaces it.
     */
    private var api: Call<*>? = null

    /**
     * Dismissing first means the dialog is already closed by the time the activity handles the
     * result.
     */
    override fun onResponseComplete(clsGson: Any?, requestCode: Int, responseCode: Int) {
        act.dismissDialog()
        act.onResponseComplete(clsGson, requestCode, responseCode)
    }

    override fun sendUserData(email: String, imei: String, pid: String, appName: String) {
        if (isValid()) {
            api = act.apiCall.sendUserData(email, imei, pid, appName, this, act.javaClass)
            act.showDialog()
        } else {
            act.showError("")
        }
    }

    override fun getIpoSubscription(auth: String) {
        if (isValid()) {
            api = act.apiCall.getIpoSubscription(auth, this, act.javaClass)
            act.showDialog()
        } else {
            act.showError("")
        }
    }

    override fun getIpoList(auth: String) {
        if (isValid()) {
            api = act.apiCall.getIpoList(auth, this, act.javaClass)
            act.showDialog()
        } else {
            act.showError("")
        }
    }

    override fun onResponseError(errorMessage: String, requestCode: Int, responseCode: Int) {
        // The dialog closes and the activity shows the message.
        act.dismissDialog()
        // Only the message reaches the activity, so requestCode and responseCode stop here.
        act.onResponseError(errorMessage)
    }

    private fun isValid() = true

}
