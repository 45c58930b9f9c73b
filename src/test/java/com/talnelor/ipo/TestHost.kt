/*
 * Shared Robolectric set-up. Before each test, ServerTest clears the Prefs singleton and
 * ApiCall.calls, then hands a new IpoApiServer to StartApp.prepareHost; after the test it stops
 * that server. idleUntil and answerPermissions drive the main looper for tests.
 */
package com.talnelor.ipo

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper

import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.customclasses.Prefs

import ipoapi.IpoApiServer

import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Runs each test on the start's host set-up, as a fresh install: no Prefs instance or calls kept
 * from an earlier test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    /**
     * Holds whatever prepareHost returns, and stopServer stops this one.
     */
    lateinit var server: IpoApiServer

    fun startHost(server: IpoApiServer) {
        Prefs.mPrefs = null
        ApiCall.calls!!.clear()
        this.server = StartApp.prepareHost(server)
    }

    @Before
    fun startHost() = startHost(IpoApiServer())

    @After
    fun stopServer() = server.stop()
}

/** Runs the main looper until the condition holds, while answers come in from the API server. */
fun idleUntil(condition: () -> Boolean) {
    // Up to 300 rounds of 20 ms looper time plus 10 ms real sleep give about 3 seconds of real
    // waiting for the server's thread, since idleFor moves only the fake clock.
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
    // Granted only on a grant, so permission checks agree with the answer afterwards.
    if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { result })
    shadowOf(Looper.getMainLooper()).idle()
}
