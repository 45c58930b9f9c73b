/*
 * Unit tests for the shared helpers, run in Robolectric with native graphics: image loading,
 * bitmap rotation and shape cropping, the email preferences singleton, the image chooser view, the
 * log helpers, and the base activity, fragment and dialog fragment classes. Minimal subclasses of
 * each base class give these tests something concrete to host. Most steps idle the paused main
 * looper, because fragment transactions, snackbars and posted runnables run only when it is
 * drained.
 */
package com.talnelor.ipo

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import com.quarivio.view.ImageChooserView
import com.talnelor.ipo.Activity.MainActivity
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.customclasses.Prefs
import com.talnelor.ipo.helper.util.cropInShape
import com.talnelor.ipo.helper.util.getPathFromPathData
import com.talnelor.ipo.helper.util.loadImage
import com.talnelor.ipo.helper.util.logD
import com.talnelor.ipo.helper.util.logE
import com.talnelor.ipo.helper.util.resize
import com.talnelor.ipo.helper.util.rotate
import com.talnelor.ipo.main.base.BaseDialFrag
import com.talnelor.ipo.main.base.BaseFrag

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpersTest {
    /**
     * A bare BaseAct whose only setup is this setContentView call with true; the fullscreen flag
     * checked later is asserted on this activity.
     */
    class HostAct : BaseAct() {
        override fun getClassName() = "HostAct"
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main, true)
        }
    }

    /**
     * Minimal fragments that inflate a list row, so there is a view to attach snackbars and
     * transactions to.
     */
    class Frag : BaseFrag() {
        override fun getClassName() = "Frag"
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            setContentView(inflater, R.layout.row_ipo_list, container)
    }

    class DialFrag : BaseDialFrag() {
        override fun getClassName() = "DialFrag"
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            setContentView(inflater, R.layout.row_ipo_list, container)
    }

    /**
     * Runs every task already due on the paused main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadImageShowsTheFileAndHidesTheProgressBar() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "ipo.png")
        // A 40×30 solid blue PNG on disk, so the loaded bitmap's size and colour identify it.
        val source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val image = ImageView(context)
        val progress = ProgressBar(context)
        image.loadImage(file.path, progress)
        // Loading is asynchronous, so the test waits for the 40-pixel-wide bitmap before checking
        // its centre pixel and the hidden progress bar.
        idleUntil { (image.drawable as? BitmapDrawable)?.bitmap?.width == 40 }
        assertEquals(Color.BLUE, (image.drawable as BitmapDrawable).bitmap.getPixel(20, 15))
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun rotateAndCropInShape() {
        // Rotating by 90 degrees swaps the sides: 400×300 becomes 300×400.
        val rotated = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).rotate(90f)
        assertEquals(300, rotated.width)
        assertEquals(400, rotated.height)
        val red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // A 10×10 triangle with corners (0,0), (10,0) and (10,10) is scaled to 100×100, so its
        // bounds are exactly the full square.
        val triangle = "M0,0 L10,0 L10,10 Z".getPathFromPathData().resize(100f, 100f)
        val bounds = RectF().also { triangle.computeBounds(it, true) }
        assertEquals(RectF(0f, 0f, 100f, 100f), bounds)
        // Pixels where x exceeds y lie inside the triangle: (90,10) keeps its red, while (10,90)
        // falls outside and becomes transparent.
        val cropped = red cropInShape triangle
        assertEquals(Color.RED, cropped.getPixel(90, 10))
        assertEquals(Color.TRANSPARENT, cropped.getPixel(10, 90))
    }

    @Test
    fun prefsSaveReadAndClearTheEmailInOneInstance() {
        // Clears the static singleton so this test starts from a fresh instance; a second
        // getInstance must return that same one.
        Prefs.mPrefs = null
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        assertSame(prefs, Prefs.getInstance(RuntimeEnvironment.getApplication()))
        // An unset email reads as an empty string, and clearPrefs returns it to that.
        assertEquals("", prefs.getEmail())
        prefs.setEmail("me@mail.example")
        assertEquals("me@mail.example", prefs.getEmail())
        prefs.clearPrefs()
        assertEquals("", prefs.getEmail())
    }

    @Test
    fun imageChooserViewShowsItsChoicesAndRefusesXml() {
        val context = RuntimeEnvironment.getApplication()
        val chooser = ImageChooserView(context)
        assertEquals(listOf("Camera", "Gallery", "Cancel"), StartApp.texts(chooser))
        val clicked = mutableListOf<String>()
        chooser.setCameraSelectListener { clicked += "camera" }
        chooser.setGallerySelectListener { clicked += "gallery" }
        chooser.setCancleClickListener { clicked += "cancel" }
        // The choices sit in the view's first child and are clicked in order, so each listener
        // fires once, in sequence.
        val parent = chooser.getChildAt(0) as ViewGroup
        (0 until parent.childCount).forEach { parent.getChildAt(it).performClick() }
        assertEquals(listOf("camera", "gallery", "cancel"), clicked)
        // Construction with an attribute set, as layout inflation would do, must throw
        // IllegalAccessException.
        val refused = runCatching { ImageChooserView(context, Robolectric.buildAttributeSet().build()) }
        assertTrue(refused.exceptionOrNull() is IllegalAccessException)
    }

    @Test
    fun logHelpersWriteUnderTheTagAtTheirPriority() {
        val failure = IllegalStateException("boom")
        "shown".logD()
        "failed".logE(failure)
        // Both helpers log under the LogHelper tag, and logE also attaches the throwable, which is
        // checked by identity.
        val logs = ShadowLog.getLogsForTag("LogHelper")
        assertEquals(listOf(Log.DEBUG to "shown", Log.ERROR to "failed"), logs.map { it.type to it.msg })
        assertSame(failure, logs[1].throwable)
    }

    @Test
    fun screenBaseClassesHostFragmentsDialogsAndSnackbars() {
        val act = Robolectric.buildActivity(HostAct::class.java).setup().get()
        assertTrue(act.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        val first = Frag()
        // Replace with arguments, then add on top, then pop: the pop must remove only the second
        // fragment and leave the first attached.
        act.replaceFrag(first, Bundle().apply { putString("k", "v") }, R.id.llRoot, true)
        idle()
        assertEquals("v", first.requireArguments().getString("k"))
        val second = Frag()
        act.addFrag(second, null, R.id.llRoot, true)
        idle()
        assertTrue(first.isAdded && second.isAdded)
        act.popFrag()
        idle()
        assertFalse(second.isAdded)
        // A fragment's error shows as a snackbar on the host window, where it is found by its
        // text.
        first.showError("Something went wrong")
        idle()
        assertTrue(StartApp.texts(act.window.decorView).contains("Something went wrong"))

        val dialog = DialFrag()
        act.showDialogFrag(dialog)
        idle()
        assertTrue(dialog.isAdded && dialog.dialog!!.isShowing)
        dialog.showSuccess("Saved")
        idle()
        // The dialog fragment's message lands in its own dialog window, not in the activity's.
        assertTrue(StartApp.texts(dialog.dialog!!.window!!.decorView).contains("Saved"))

        // Two calls in a row must leave one showing progress dialog, which a single dismiss
        // closes.
        act.showDialog()
        act.showDialog()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        act.dismissDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Extras given as a Bundle end up on the started intent. A fragment's start goes through
        // its host, so the host's shadow records it.
        act.startActivity(MainActivity::class.java, Bundle().apply { putString("email", "x@mail.example") })
        assertEquals("x@mail.example", shadowOf(act).nextStartedActivity.getStringExtra("email"))
        first.startActivity(MainActivity::class.java, null)
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun handlerRunsUnlessTheActivityStops() {
        val controller = Robolectric.buildActivity(HostAct::class.java).setup()
        var runs = 0
        // The first runnable runs after 1000 ms. The second is still pending when the activity
        // stops, and it does not run even after two more seconds.
        controller.get().handler(Runnable { runs++ }, 1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, runs)
        controller.get().handler(Runnable { runs++ }, 1000)
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, runs)
    }
}
