/*
 * Sends the detail screen's GMP, detail and subscription requests through the activity's apiCall,
 * with itself as the listener, and then shows the activity's dialog. Whichever response comes
 * back, it closes that dialog and hands the result or the message back to the activity.
 */
package com.talnelor.ipo.model

import com.talnelor.ipo.Activity.IPODetailActivity
import com.talnelor.ipo.api.OnApiResponseListener
import com.talnelor.ipo.presenter.IPODetailActPresenter
import retrofit2.Call

class IPODetailActModel(private val act: IPODetailActivity) : OnApiResponseListener<Any>,
    IPODetailActPresenter {
    /**
     * Holds the Call from the latest request, and each new request overwrites it.
     */
    private var api: Call<*>? = null

    /**
     * Passes the parsed body, requestCode and responseCode to the activity unchanged, while the
     * error path keeps only the message.
     */
    override fun onResponseComplete(clsGson: Any?, requestCode: Int, responseCode: Int) {
        act.dismissDialog()
        act.onResponseComplete(clsGson, requestCode, responseCode)
    }

    override fun getIpoGmp(auth: String, id: String) {
        if (isValid()) {
            api = act.apiCall.getIpoGmp(auth, id, this, act.javaClass)
            act.showDialog()
        } else {
            act.showError("")
        }
    }

    override fun getIpoDetail(auth: String, id: String) {
        if (isValid()) {
            api = act.apiCall.getIpoDetail(auth,id,this,act.javaClass)
            act.showDialog()
        }else {
            act.showError("")
        }
    }

    override fun getIpoSubscription(auth: String) {
        if (isValid()) {
            api = act.apiCall.getIpoSubscription(auth,this,act.javaClass)
            act.showDialog()
        }else {
            act.showError("")
        }
    }

    override fun onResponseError(errorMessage: String, requestCode: Int, responseCode: Int) {
        // The dialog closes and the activity shows the message.
        act.dismissDialog()
        act.onResponseError(errorMessage)
    }

    private fun isValid() = true
}
