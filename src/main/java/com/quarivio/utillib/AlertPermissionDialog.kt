/*
 * Holds, process-wide, the last activity passed to set. show, reachable only inside this module,
 * builds an OK-only alert on that activity unless it is gone or finishing.
 */
package com.quarivio.utillib

import android.app.Activity
import android.app.AlertDialog

import java.lang.ref.WeakReference

/**
 * Tells the user which permissions a request left denied, on the activity last set here.
 */
object AlertPermissionDialog
{
    private var activity: WeakReference<Activity>? = null

    fun set(activity: Activity)
    {
        this.activity = WeakReference(activity)
    }

    internal fun show(denied: List<String>)
    {
        val activity = activity?.get()
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("Permission denied")
            .setMessage("Some features need these permissions:\n" + denied.joinToString("\n") { it.substringAfterLast('.') })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
