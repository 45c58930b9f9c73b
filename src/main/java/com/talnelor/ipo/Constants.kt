/*
 * Groups app-wide constants: the API base address, the integer codes that tell a shared response
 * listener which endpoint answered, and preference keys.
 */
package com.talnelor.ipo

object Constants
{
    object Api
    {
        // Read once when BaseApp builds Retrofit; changing it afterwards does not move that
        // instance.
        var BASE_URL = "https://www.api-host.example/"

        /**
         * Passed with each request so the listener knows which endpoint answered.
         */
        object RequestCode
        {
            const val USER_DATA = 1
            const val IPO_LIST = 2
            const val IPO_GMP = 3
            const val IPO_SUBSCRIPTION = 4
            const val IPO_DETAIL = 5
        }
    }

    object Prefs
    {
        const val EMAIL = "email"
    }
}
