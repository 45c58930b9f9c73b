/*
 * Launches the app's splash screen inside a Robolectric JVM against a local IPO API server and
 * records what it displays. start() must call prepareHost before building the activity, because
 * the screen sends its requests while it is being created. It then advances the paused main
 * looper's clock, reads the visible texts and draws the window into a PNG. The companion's helpers
 * are static, so the other test classes reuse texts to read screens.
 */
package com.talnelor.ipo

import android.app.Activity
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talnelor.ipo.Activity.SplashActivity
import com.talnelor.ipo.base.BaseApp

import ipoapi.IpoApiServer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric, its host: `mvn test -Dtest=StartApp`. Prints the texts on the
 * splash screen once its 3 s have passed and saves a screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /**
         * The host's part: the IPO API server runs on this machine and the app is pointed at it; the
         * installed package gets a signing certificate, whose hash the screens send as auth.
         */
        fun prepareHost(server: IpoApiServer = IpoApiServer()): IpoApiServer {
            // Requires BaseApp.onCreate to have run, which Robolectric does before the test body.
            // newBuilder keeps the converter and the main-thread callback executor and swaps only
            // the base URL for the server's.
            BaseApp.retrofitInstance = BaseApp.retrofitInstance!!.newBuilder().baseUrl(server.url()).build()
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
                arrayOf(Signature("3082019a30820103a003020102"))
            return server
        }

        /**
         * Depth-first over visible views only: a GONE or INVISIBLE group hides all its
         * descendants, and every TextView subclass, Buttons included, adds its text in child
         * order.
         */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // createBitmap rejects a zero width or height, so the decor view must already be laid
            // out, which setup() in start() ensures.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun start() {
        val server = prepareHost()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Four seconds carries the clock past the splash screen's 3 s delay before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        println("Screen texts: " + texts(splash.window.decorView))
        val png = File("target/start-screen.png")
        screenshot(splash, png)
        println("Screenshot: " + png.absolutePath)
        server.stop()
    }
}
