/*
 * Tests the IPO list screen against a local API server. It covers the list and its taps, user
 * registration after permissions, the device id fallback below Android 10, a failed request,
 * cancellation of in-flight calls when the screen goes, and the double-back exit. Waits use
 * idleUntil, because answers arrive on OkHttp threads and are handed to the main looper.
 */
package com.talnelor.ipo

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.onesignal.OneSignal
import com.talnelor.ipo.Activity.IPODetailActivity
import com.talnelor.ipo.Activity.MainActivity
import com.talnelor.ipo.api.ApiCall
import com.talnelor.ipo.customclasses.Prefs

import ipoapi.IpoApiServer

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

import java.time.Duration
import java.util.concurrent.CountDownLatch

class MainActivityTest : ServerTest() {
    @Test
    fun listShowsTheServersIposAndOpensTheTappedOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        idleUntil { list.adapter?.itemCount == 2 && list.childCount == 2 }
        // Exactly one dialog was ever shown, the progress dialog, and it is closed by the time the
        // list has drawn.
        assertTrue(ShadowDialog.getShownDialogs().single() is ProgressDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(list.layoutAnimation)
        val row = list.getChildAt(1)
        assertEquals("Greenfield Agro Foods Ltd", row.findViewById<TextView>(R.id.tvIpoName).text)
        assertEquals("Open Date : 16 Dec 2026", row.findViewById<TextView>(R.id.tvIpoOpenDate).text)
        assertEquals("Close Date : 18 Dec 2026", row.findViewById<TextView>(R.id.tvIpoCloseDate).text)
        // Tapping the second row's card opens the detail with that row's id, 102.
        row.findViewById<android.view.View>(R.id.cvRoot).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(IPODetailActivity::class.java.name, detail.component!!.className)
        assertEquals("102", detail.getStringExtra("id"))
    }

    @Test
    fun theSignedInUserIsRegisteredAndSaved() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("email", "new@mail.example")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        answerPermissions(main, granted = true)
        val prefs = Prefs.getInstance(main)
        // Waits for the saved email, then checks the form the server recorded: the email, the
        // OneSignal user id and the app name.
        idleUntil { prefs.getEmail() == "new@mail.example" }
        val user = server.users.single()
        assertEquals("new@mail.example", user["user_email"])
        assertEquals(OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId, user["user_pid"])
        assertEquals("IPO", user["app_name"])
    }

    @Test
    fun beforeAndroid10WithoutADeviceIdTheAndroidIdIsSent() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61")
        val intent = Intent(app, MainActivity::class.java).putExtra("email", "old@mail.example")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is faked to Android 9 only while the permission answer is handled, and it is
        // restored in finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            answerPermissions(main, granted = true)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        idleUntil { server.users.isNotEmpty() }
        // The secure ANDROID_ID set above is what arrives in the user_imei field.
        assertEquals("5f3a9c0d2e7b4a61", server.users.single()["user_imei"])
    }

    @Test
    fun aFailedRequestIsShownAndClosesTheDialog() {
        // Stopping the server makes the connection fail, and OkHttp's message for that starts with
        // "Failed to connect".
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { StartApp.texts(main.window.decorView).any { it.startsWith("Failed to connect") } }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun leavingTheScreenCancelsItsCalls() {
        server.stop()
        // A server that answers only when let, so that the calls still run when the screen goes.
        val answer = CountDownLatch(1)
        // Each request blocks its server thread on the latch, so both calls are still in flight
        // when the activity is torn down.
        startHost(object : IpoApiServer() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                answer.await()
                return super.dispatch(request)
            }
        })
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The screen's calls are tracked under its class name, and two are expected.
        val calls = ApiCall.calls!!["MainActivity"]!!.toList()
        assertEquals(2, calls.size)
        controller.pause().stop().destroy()
        // Destroying the activity cancels each call and drops the screen's entry.
        assertTrue(calls.all { it.isCanceled })
        assertNull(ApiCall.calls!!["MainActivity"])
        answer.countDown()
        // Gives the released answers time to come back on OkHttp's threads before the main looper
        // is drained; the cancelled calls must draw neither a list nor a snackbar.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, controller.get().findViewById<RecyclerView>(R.id.rv_list).adapter)
        assertNull(controller.get().window.decorView.findViewById(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first press only shows the toast. After two seconds that window has closed, so the
        // next press only re-arms it, and the third, immediate press finishes the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
