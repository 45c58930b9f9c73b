package com.talnelor.ipo

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper

import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.customclasses.Prefs

import ipoapi.IpoApiServer

import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/** The start's host set-up, as a fresh install: no Prefs instance or calls kept from an earlier test. */
fun startHost(server: IpoApiServer = IpoApiServer()): IpoApiServer {
    Prefs.mPrefs = null
    ApiCall.calls!!.clear()
    return StartApp.prepareHost(server)
}

/** Runs the main looper until the condition holds, while answers come in from the API server. */
fun idleUntil(condition: () -> Boolean) {
    repeat(300) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    fail("condition not met")
}

/** Answers the activity's last permission request as the user would. */
fun answerPermissions(activity: Activity, granted: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { result })
    shadowOf(Looper.getMainLooper()).idle()
}
