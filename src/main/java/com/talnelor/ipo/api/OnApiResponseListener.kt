/*
 * Receives a request's outcome: a nullable parsed result or an error message, each with request
 * and response codes.
 */
package com.talnelor.ipo.api

import org.json.JSONException

interface OnApiResponseListener<in T> {
    @Throws(JSONException::class)
    fun onResponseComplete(clsGson: T?, requestCode: Int, responseCode: Int)
    fun onResponseError(errorMessage: String, requestCode: Int, responseCode:Int)
}
