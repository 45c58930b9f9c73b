/*
 * Robolectric tests of SplashActivity, each on ServerTest's fresh host. splashAfterDelay starts
 * the activity and runs 3 seconds of its main looper. signIn then clicks the Google button,
 * answers the permission request and takes the intent the activity started. Tests answer that
 * intent with receiveResult and idle the looper so posted work runs before they check the next
 * started activity.
 */
package com.talnelor.ipo

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View

import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.talnelor.ipo.Activity.MainActivity
import com.talnelor.ipo.Activity.SplashActivity
import com.talnelor.ipo.customclasses.Prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.time.Duration

class SplashActivityTest : ServerTest() {
    /**
     * idleFor moves the paused main looper's clock 3 seconds ahead and runs everything posted in
     * that span, so every test relies on what the splash schedules falling within it.
     */
    private fun splashAfterDelay(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return splash
    }

    private fun signIn(splash: SplashActivity, grant: Boolean): Intent {
        val button = splash.findViewById<View>(R.id.btn_google)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        answerPermissions(splash, grant)
        // nextStartedActivity removes the intent from the shadow's queue, so later reads see only
        // activities started after it.
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun savedEmailGoesThroughTheAdToTheMainScreenWithoutSignIn() {
        // Saved before the activity is built, so it is already there when the splash starts.
        Prefs.getInstance(RuntimeEnvironment.getApplication()).setEmail("saved@mail.example")
        val splash = splashAfterDelay()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Unlike the sign-in path, no email extra is passed here.
        assertFalse(next.hasExtra("email"))
        assertTrue(splash.isFinishing)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.btn_google).visibility)
    }

    @Test
    fun googleSignInPassesTheEmailThroughTheAdToTheMainScreen() {
        val splash = splashAfterDelay()
        val signInIntent = signIn(splash, grant = true)
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signInIntent.action)
        // GoogleSignIn reads the email from KEY_ACCOUNT_NAME, and answering signInIntent matches
        // the request code the activity used.
        shadowOf(splash).receiveResult(signInIntent, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@mail.example"))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("user@mail.example", next.getStringExtra("email"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deniedPermissionsAreNamedAndACancelledSignInLeavesTheButton() {
        val splash = splashAfterDelay()
        val signInIntent = signIn(splash, grant = false)
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertTrue(shadowOf(alert).message.contains("READ_PHONE_STATE"))
        // Null data makes getSignedInAccountFromIntent fail with SIGN_IN_CANCELLED.
        shadowOf(splash).receiveResult(signInIntent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every queued start until nextStartedActivity gives null.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == MainActivity::class.java.name })
        assertFalse(splash.isFinishing)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.btn_google).visibility)
    }
}
