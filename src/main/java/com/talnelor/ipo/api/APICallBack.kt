/*
 * Adapts Retrofit's Callback to the app's OnApiResponseListener and tags every outcome with the
 * request code fixed at construction. Successful answers go to onResponseComplete. HTTP errors go
 * to onResponseError with their status, and transport failures go there with status 0.
 */
package com.talnelor.ipo.api

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a Retrofit answer to the listener with the request code of the call. Error answers carry
 * the server's "message"; a call cancelled by ApiCall.cancelAllCall reports nothing.
 */
class APICallBack<T>(private val listener: OnApiResponseListener<Any>, private val requestCode: Int) : Callback<T>
{
    override fun onResponse(call: Call<T>, response: Response<T>)
    {
        if (!response.isSuccessful)
        {
            listener.onResponseError(errorMessage(response), requestCode, response.code())
            return
        }
        try
        {
            // A JSONException thrown by the listener while it handles the body is turned into an
            // error report for the same request and status.
            listener.onResponseComplete(response.body(), requestCode, response.code())
        }
        catch (e: JSONException)
        {
            listener.onResponseError(e.message ?: e.toString(), requestCode, response.code())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable)
    {
        // A cancelled call also ends here, with an IOException; skipping it keeps a screen that
        // has gone from receiving reports.
        if (!call.isCanceled)
        {
            listener.onResponseError(t.message ?: t.toString(), requestCode, 0)
        }
    }

    private fun errorMessage(response: Response<T>): String
    {
        // Read once into a local, because an OkHttp response body can be consumed only one time.
        val body = response.errorBody()?.string()
        return try
        {
            // For a body like {"message":"No IPO with id 999"} the result is just that text. A
            // null body parses as empty, throws and falls through.
            JSONObject(body ?: "").getString("message")
        }
        catch (e: JSONException)
        {
            // Non-JSON text, or JSON without a message, returns the raw body. An empty or missing
            // body falls back to the HTTP reason phrase.
            if (body.isNullOrEmpty()) response.message() else body
        }
    }
}
