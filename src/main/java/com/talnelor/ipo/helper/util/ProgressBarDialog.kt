/*
 * Builds one non-cancellable, indeterminate ProgressDialog per activity up front and toggles its
 * visibility.
 */
package com.talnelor.ipo.helper.util

import android.app.Activity
import android.app.ProgressDialog

/**
 * One indeterminate progress dialog per activity; showing it again while it shows does nothing.
 */
class ProgressBarDialog(activity: Activity)
{
    private val dialog = ProgressDialog(activity).apply {
        isIndeterminate = true
        // Back presses and outside taps cannot close it, so every showDialog needs a matching
        // dismissDialog.
        setCancelable(false)
        setMessage("Please wait...")
    }

    fun showDialog()
    {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissDialog()
    {
        if (dialog.isShowing) dialog.dismiss()
    }
}
