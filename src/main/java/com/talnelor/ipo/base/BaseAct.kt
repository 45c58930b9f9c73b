/*
 * Base activity that prepares shared services in onCreate, in this order: prefs, the ApiCall, the
 * portrait lock and the recycler helper, then Firebase and OneSignal, the API base URL and the
 * progress dialog. Subclasses then use its helpers to set layouts, start activities, show dialogs,
 * swap fragments and post delayed work. Lifecycle hooks undo that work. onStop removes the pending
 * delayed runnable, onDestroy cancels API calls under the subclass's getClassName tag, and
 * onResume calls AlertPermissionDialog.set each time.
 */
package com.talnelor.ipo.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.google.firebase.FirebaseApp
import com.talnelor.ipo.Constants
import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.customclasses.Prefs
import com.talnelor.ipo.helper.recycler_view_util.RecyclerViewHelper
import com.talnelor.ipo.helper.util.ProgressBarDialog
import com.talnelor.ipo.helper.util.hideStatusBar
import com.onesignal.OneSignal
import com.quarivio.utillib.AlertPermissionDialog

abstract class BaseAct : AppCompatActivity()
{
    lateinit var rootView : View
    private var recyclerViewHelper : RecyclerViewHelper?=null
    // Implemented in the native library.
    external fun loadAPI():String
    private var progressBarDialog: ProgressBarDialog?=null
    private var handler: Handler?=null
    private var runnable: Runnable?=null

    lateinit var prefs: Prefs
    lateinit var apiCall: ApiCall

    /**
     * Tag passed to apiCall.cancelAllCall in onDestroy, so the value must match the tag the
     * subclass uses for its calls.
     */
    protected abstract fun getClassName():String

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Runs first so the lateinit prefs and apiCall are set; reading them before super.onCreate
        // throws UninitializedPropertyAccessException.
        initTasks()

        FirebaseApp.initializeApp(this)
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init()

        // Overwrites the shared base URL every time any subclass activity is created.
        Constants.Api.BASE_URL="https://www.api-host.example/"
        // showDialog and dismissDialog use !!, so calling them before onCreate throws
        // NullPointerException.
        progressBarDialog= ProgressBarDialog(this)
    }

    private fun initTasks()
    {
        prefs= Prefs.getInstance(this)
        apiCall= ApiCall()
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        recyclerViewHelper= RecyclerViewHelper()
    }

    /**
     * The status bar is hidden before the layout is set, and rootView is the content frame that
     * the layout is inflated into.
     */
    fun setContentView(layout:Int, isFullScreen: Boolean)
    {
        if(isFullScreen)
        {
            hideStatusBar(this)
        }
        rootView= window.decorView.findViewById(android.R.id.content)
        setContentView(layout)
    }

    fun startActivity(act:Class<*>, bundle: Bundle?)
    {
        val intent=Intent(this,act)
        if(bundle!= null)
        {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * Arguments are always replaced, so passing null clears any set earlier; the tag is empty.
     */
    fun showDialogFrag(dialFrag: DialogFragment, bundle: Bundle?=null)
    {
        dialFrag.arguments = bundle
        dialFrag.show(supportFragmentManager,"")
    }

    fun showDialog()
    {
        progressBarDialog!!.showDialog()
    }

    fun dismissDialog()
    {
        progressBarDialog!!.dismissDialog()
    }

    /**
     * The bundle is applied only when non-null, so existing fragment arguments survive a null
     * bundle; commit after state is saved throws IllegalStateException.
     */
    fun replaceFrag(fragment: Fragment, bundle: Bundle?, container:Int, addToBackStack:Boolean)
    {
        val transaction=supportFragmentManager.beginTransaction()
        if(addToBackStack)
        {
            transaction.addToBackStack("")
        }
        if(bundle!=null)
        {
            fragment.arguments=bundle
        }
        transaction.replace(container,fragment).commit()
    }

    /**
     * Same steps as replaceFrag, but the new fragment is stacked over whatever the container
     * already holds.
     */
    fun addFrag(fragment: Fragment, bundle: Bundle?, container:Int, addToBackStack:Boolean)
    {
        val transaction=supportFragmentManager.beginTransaction()
        if(addToBackStack)
        {
            transaction.addToBackStack("")
        }
        if(bundle!=null)
        {
            fragment.arguments=bundle
        }
        transaction.add(container,fragment).commit()
    }

    fun popFrag()
    {
        supportFragmentManager.popBackStack()
    }

    /**
     * Only the latest runnable and handler are kept, so cancelHandler can remove only the most
     * recent post.
     */
    fun handler(runnable: Runnable, millis:Long)
    {
        this.runnable= runnable
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a Looper thread such as the main thread.
        this.handler= Handler()
        this.handler!!.postDelayed(runnable, millis)
    }


    override fun onStop()
    {
        super.onStop()
        // Removes the pending runnable so delayed work does not fire after the activity leaves the
        // screen.
        cancelHandler()
    }

    private fun cancelHandler()
    {
        if(handler!=null)
        {
            handler!!.removeCallbacks(runnable)
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Cancels calls tagged with this activity's name so their callbacks do not reach a
        // destroyed screen.
        apiCall.cancelAllCall(getClassName())
    }

    override fun onResume()
    {
        super.onResume()
        AlertPermissionDialog.set(this)
    }
}
