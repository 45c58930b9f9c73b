/*
 * Top-level view helpers: a fullscreen window flag, a one-shot animation starter and long
 * snackbars with a fixed background colour for errors and successes.
 */
package com.talnelor.ipo.helper.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.google.android.material.snackbar.Snackbar

fun hideStatusBar(activity: Activity) {
    // Sets FLAG_FULLSCREEN on this activity's window only, hiding the status bar while that window
    // is in front.
    activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun animateView(view: View, context: Context, animRes: Int, listener: Animation.AnimationListener?) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    // The listener is optional; with null, the animation runs without callbacks.
    listener?.let { animation.setAnimationListener(it) }
    view.startAnimation(animation)
}

fun errorSnackbar(view: View, message: String) {
    snackbar(view, message, Color.parseColor("#C62828"))
}

fun successSnackbar(view: View, message: String) {
    snackbar(view, message, Color.parseColor("#2E7D32"))
}

private fun snackbar(view: View, message: String, color: Int) {
    // make searches upward from the given view for a suitable parent, so any view attached to the
    // screen works; the colour then replaces the bar's background.
    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    snackbar.view.setBackgroundColor(color)
    snackbar.show()
}
