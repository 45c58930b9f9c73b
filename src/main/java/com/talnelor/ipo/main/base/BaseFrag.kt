/*
 * Base for plain fragments with the same helpers as the dialog base. The host BaseAct is bound in
 * onAttach, while Prefs, ApiCall and RecyclerViewHelper are created only in onActivityCreated.
 * Because of that order, prefs and apiCall are not yet set during a subclass's onCreate or
 * onCreateView. setContentView stores the view used by showError. A delayed Runnable posted
 * through handler is removed in onStop, and dialog calls go to the host activity.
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
import androidx.fragment.app.Fragment

import com.talnelor.ipo.R
import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.customclasses.Prefs
import com.talnelor.ipo.helper.recycler_view_util.RecyclerViewHelper
import com.talnelor.ipo.helper.util.errorSnackbar

abstract class BaseFrag : Fragment(){

    internal lateinit var baseAct : BaseAct
    lateinit var prefs   : Prefs
    lateinit var apiCall : ApiCall

    private lateinit var rootView          : View
    private lateinit var recyclerViewHelper : RecyclerViewHelper
    private var handler    : Handler? = null
    private lateinit var runnable: Runnable


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host activity is not a BaseAct.
        baseAct = activity as BaseAct
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTasks()
    }

    private fun initTasks(){
        // activity is non-null here because onActivityCreated only runs while the fragment is
        // attached.
        prefs = Prefs.getInstance(activity!!)
        recyclerViewHelper = RecyclerViewHelper()
        apiCall            = ApiCall()
    }

    protected abstract fun getClassName():String
    fun setContentView(inflater: LayoutInflater, layout: Int, container: ViewGroup?): View {
        // attachToRoot is false, so the returned view is the inflated layout. The container only
        // supplies layout params, and the fragment manager adds the view itself.
        rootView = inflater.inflate(layout, container, false)
        return rootView
    }

    fun startActivity(act: Class<*>, bundle: Bundle?) {
        val intent = Intent(activity as Context, act)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent, ActivityOptions.makeCustomAnimation(activity as Context, R.anim.slide_in, R.anim.slide_out).toBundle())
    }

    fun showError(message: String){
        errorSnackbar(rootView, message)
    }

    /**
     * Same contract as the dialog base: only the latest runnable is tracked for removal, and the
     * Handler uses the calling thread's looper.
     */
    fun handler(runnable: Runnable, millis: Long){
        this.runnable = runnable
        handler = Handler()
        handler?.postDelayed(runnable, millis)
    }

    override fun onStop() {
        super.onStop()
        cancelHandler()
    }

    private fun cancelHandler(){
        handler?.removeCallbacks(runnable)
    }


    override fun onDestroy() {
        // No calls are cancelled here, so getClassName is not used anywhere in this class.
        super.onDestroy()
    }



    /* Dialog Frag......*/
    fun showDialogFrag(dialFrag: DialogFragment, bundle: Bundle? = null){
        // Forwards to the host activity, which shows the dialog fragment with the optional bundle.
        baseAct.showDialogFrag(dialFrag, bundle)
    }
    fun showDialog(){
        baseAct.showDialog()
    }
    fun dismissDialog(){
        baseAct.dismissDialog()
    }
}
