/*
 * Starts the dashboard network requests asynchronously and records each call under the simple name
 * of a class passed in by the caller, so a screen can later cancel all its pending requests at
 * once. Each request method gets a fresh service from Api, enqueues the call with an APICallBack,
 * registers it through add, and returns it. The APICallBack carries the listener and a request
 * code naming the endpoint that replied. The registry is a companion map shared by all instances,
 * and cancelAllCall cancels and drops a tag's whole list.
 */
package com.talnelor.ipo.api

import com.talnelor.ipo.Constants
import com.talnelor.ipo.datamodel.IpoDetailDataModel
import com.talnelor.ipo.datamodel.IpoGmpDataModel
import com.talnelor.ipo.datamodel.IpoListDataModel
import com.talnelor.ipo.datamodel.IpoSubscriptionDataModel
import com.talnelor.ipo.datamodel.UserDataSuccess
import retrofit2.Call

class ApiCall {
    companion object {
        /**
         * Maps a tag to its calls; each list grows with every request until cancelAllCall removes
         * that key.
         */
        var calls: MutableMap<String, ArrayList<Call<Any>>>? = null
        init {
            calls = HashMap()
        }
    }

    fun sendUserData(
        email: String,
        imei: String,
        pid: String,
        appName: String,
        listener: OnApiResponseListener<Any>,
        tag: Class<*>
    ): Call<UserDataSuccess> {
        val call =
            Api.dashboardModule().sendUserData(email, imei, pid, appName)
        call.enqueue(
            APICallBack(
                listener,
                Constants.Api.RequestCode.USER_DATA
            )
        )
        // The unchecked cast lets calls of every response type share one list; the call is
        // enqueued before it is registered.
        add(tag.simpleName, call as Call<Any>)
        return call

    }

    fun getIpoList(
        auth: String,
        listener: OnApiResponseListener<Any>,
        tag: Class<*>
    ): Call<IpoListDataModel> {
        val call =
            Api.dashboardModule().getIpoList(auth)
        call.enqueue(
            APICallBack(
                listener,
                Constants.Api.RequestCode.IPO_LIST
            )
        )
        add(tag.simpleName, call as Call<Any>)
        return call

    }

    fun getIpoGmp(
        auth: String, id: String,
        listener: OnApiResponseListener<Any>,
        tag: Class<*>
    ): Call<IpoGmpDataModel> {
        val call =
            Api.dashboardModule().getIpoGmp(auth, id)
        call.enqueue(
            APICallBack(
                listener,
                Constants.Api.RequestCode.IPO_GMP
            )
        )
        add(tag.simpleName, call as Call<Any>)
        return call

    }

    fun getIpoSubscription(
        auth: String,
        listener: OnApiResponseListener<Any>,
        tag: Class<*>
    ): Call<IpoSubscriptionDataModel> {
        val call =
            Api.dashboardModule().getIpoSubscription(auth)
        call.enqueue(
            APICallBack(
                listener,
                Constants.Api.RequestCode.IPO_SUBSCRIPTION
            )
        )
        add(tag.simpleName, call as Call<Any>)
        return call

    }

    fun getIpoDetail(
        auth: String, id: String,
        listener: OnApiResponseListener<Any>,
        tag: Class<*>
    ): Call<IpoDetailDataModel> {
        val call =
            Api.dashboardModule().getIpoDetail(auth, id)
        call.enqueue(
            APICallBack(
                listener,
                Constants.Api.RequestCode.IPO_DETAIL
            )
        )
        add(tag.simpleName, call as Call<Any>)
        return call

    }

    /**
     * Creates the tag's list on first use. For example, two getIpoList calls tagged with the same
     * class end up as two entries in one list.
     */
    private fun add(tag: String, call: Call<Any>) {
        var calls: ArrayList<Call<Any>>? =
            calls!![tag]
        if (calls == null) {
            calls = ArrayList()
            // The local calls shadows the companion field, so the qualified name is needed to
            // write into the shared map.
            ApiCall.calls!![tag] = calls
        }
        calls.add(call)
    }

    fun cancelAllCall(tag: String) {
        try {
            if (calls != null) {
                val calls =
                    calls!![tag]
                if (calls != null) {
                    for (call in calls) {
                        // Every registered call was enqueued first, so Retrofit reports isExecuted
                        // as true for each one; calls that were already cancelled are skipped.
                        if (call.isExecuted && !call.isCanceled) {
                            call.cancel()
                        }
                    }
                    // The whole key is dropped, including calls that had already finished, and a
                    // missing key leaves nothing to do.
                    ApiCall.calls!!.remove(tag)
                }
            }
        } catch (e: Exception) {
            // Any exception during cancellation is printed and swallowed, so callers never see it.
            e.printStackTrace()
        }
    }
}
