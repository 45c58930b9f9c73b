/*
 * Stores the user's email in a private SharedPreferences file named after the app_name string, and
 * also passes it to BaseApp.setToken. getInstance shares one instance across callers.
 */
package com.talnelor.ipo.customclasses

import android.content.Context
import android.content.SharedPreferences

import com.talnelor.ipo.Constants
import com.talnelor.ipo.R
import com.talnelor.ipo.base.BaseApp

class Prefs(context: Context)
{
    private val prefs: SharedPreferences=context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
    private val prefEditor: SharedPreferences.Editor=prefs.edit()

    fun getEmail(): String?
    {
        // Returns an empty string when no email has been saved.
        return prefs.getString(Constants.Prefs.EMAIL, "")
    }    

  fun setEmail(email:String?)
    {
        prefEditor.putString(Constants.Prefs.EMAIL, email)
        BaseApp.setToken(email)
        // apply writes asynchronously; the token is updated before the write is queued.
        prefEditor.apply()
    }
	

    fun clearPrefs()
    {
        prefEditor.clear()
        prefEditor.apply()
    } 

    companion object
    {
        var mPrefs:Prefs?=null
        // The first caller's context builds the instance; later contexts are ignored.
        fun getInstance(context: Context): Prefs
        {
            if(mPrefs == null)
            {
                mPrefs= Prefs(context)
            }
            return mPrefs as Prefs
        }
    }
}
