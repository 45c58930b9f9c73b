/*
 * Base for dialog fragments. In onCreate it binds the host BaseAct, applies R.style.AppTheme with
 * STYLE_NORMAL, and creates the Prefs, ApiCall and RecyclerViewHelper instances that subclasses
 * share. Subclasses call setContentView so that rootView is set before showError or showSuccess
 * attach a snackbar to it. One delayed Runnable posted through handler is removed in onStop. In
 * onDestroy, apiCall cancels calls under the name from getClassName. Dialog helpers forward to the
 * host activity.
 */
package com.talnelor.ipo.main.base

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.talnelor.ipo.R
import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.customclasses.Prefs
import com.talnelor.ipo.helper.recycler_view_util.RecyclerViewHelper
import com.talnelor.ipo.helper.util.errorSnackbar
import com.talnelor.ipo.helper.util.successSnackbar

abstract class BaseDialFrag : DialogFragment() {

    internal lateinit var baseAct     : BaseAct
    lateinit var prefs       : Prefs
    lateinit var apiCall     : ApiCall

    private lateinit var rootView         : View
    private lateinit var recyclerViewHelper : RecyclerViewHelper
    private var handler    : Handler? = null
    private lateinit var runnable: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a BaseAct: the cast throws otherwise, also when the fragment is
        // not attached yet.
        baseAct = activity as BaseAct
        // Runs after baseAct is set, so prefs and apiCall already exist when a subclass builds its
        // view.
        initTasks()
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
    private fun initTasks(){
        // DialogFragment reads its style when it creates the dialog, so setStyle has to run in
        // onCreate, before that happens.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        prefs = Prefs.getInstance(activity!!)
        apiCall            = ApiCall()
        recyclerViewHelper  = RecyclerViewHelper()
    }

    /**
     * The name passed to apiCall.cancelAllCall in onDestroy.
     */
    protected abstract fun getClassName():String
    fun setContentView(inflater: LayoutInflater, layout: Int, container: ViewGroup?): View {
        // With a non-null container and no attachToRoot argument, inflate attaches the layout to
        // the container and returns the container. With a null container, it returns the inflated
        // layout itself.
        rootView = inflater.inflate(layout, container)
        return rootView
    }

    fun startActivity(act: Class<*>, bundle: Bundle?) {
        val intent = Intent(activity as Context, act)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent, ActivityOptions.makeCustomAnimation(activity as Context, R.anim.slide_in, R.anim.slide_out).toBundle())
    }

    /**
     * Each call replaces the stored runnable and handler, so cancelHandler only removes the most
     * recent one. The Handler is bound to the looper of the calling thread.
     */
    fun handler(runnable: Runnable, millis: Long){
        this.runnable = runnable
        handler = Handler()
        handler?.postDelayed(runnable, millis)
    }

    fun showError(message: String){
        // Needs rootView from setContentView; an unset lateinit throws here.
        errorSnackbar(rootView, message)
    }

    fun showSuccess(message: String){
        successSnackbar(rootView, message)
    }

    override fun onStop() {
        super.onStop()
        // Removes the pending runnable so it does not fire while the dialog is stopped.
        cancelHandler()
    }

    private fun cancelHandler(){
        handler?.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        apiCall.cancelAllCall(getClassName())
    }


    /* Dialog Frag......*/
    fun showDialogFrag(dialFrag: DialogFragment, bundle: Bundle? = null){
        // Shown through the host activity, so it does not depend on this dialog's own fragment
        // manager.
        baseAct.showDialogFrag(dialFrag, bundle)
    }
    fun showDialog(){
        baseAct.showDialog()
    }
    fun dismissDialog(){
        baseAct.dismissDialog()
    }
}
