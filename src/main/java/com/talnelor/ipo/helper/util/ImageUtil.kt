package com.talnelor.ipo.helper.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.graphics.PathParser

import com.talnelor.ipo.base.BaseApp
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.io.ByteArrayOutputStream

/**
 * Load bitmap with image loader
 */
fun ImageView.loadImage(imagePath: String, pb: ProgressBar?) {
    if (TextUtils.isEmpty(imagePath)) {
        return
    }
    val path =
        if (imagePath.startsWith("http") || imagePath.startsWith("content://")) imagePath else "File://$imagePath"
    // The progress bar is shown on start and hidden on every end callback (failed, complete,
    // cancelled), so it never stays visible after a load. A null pb skips all of it.
    BaseApp.il.displayImage(path, this, BaseApp.options, object : ImageLoadingListener {
        override fun onLoadingStarted(imageUri: String, view: View) {
            pb?.visibility = View.VISIBLE
        }

        override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
            pb?.visibility = View.GONE
        }

        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
            pb?.visibility = View.GONE
        }

        override fun onLoadingCancelled(imageUri: String, view: View) {
            pb?.visibility = View.GONE
        }

    })
}

fun ImageView.loadImageNoPlaceHolder(imagePath: String, pb: ProgressBar?) {
    if (TextUtils.isEmpty(imagePath)) {
        return
    }
    val path =
        if (imagePath.startsWith("http") || imagePath.startsWith("content://")) imagePath else "File://$imagePath"
    // Same flow as loadImage, only with BaseApp.noPlaceHolderOptions.
    BaseApp.il.displayImage(path, this, BaseApp.noPlaceHolderOptions, object : ImageLoadingListener {
        override fun onLoadingStarted(imageUri: String, view: View) {
            pb?.visibility = View.VISIBLE
        }

        override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
            pb?.visibility = View.GONE
        }

        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
            pb?.visibility = View.GONE
        }

        override fun onLoadingCancelled(imageUri: String, view: View) {
            pb?.visibility = View.GONE
        }

    })
}

/**
 * rotate samsung image
 */
fun Bitmap.correctOrientation(): Bitmap {
    // Decided by device brand alone, not by image metadata; other brands get the same instance
    // back, not a copy.
    return if (Build.BRAND.equals("samsung", ignoreCase = true)) {
        rotate(90f)
    } else {
        this
    }
}

/**
 * get Bitmap from resource
 */
fun Int.getBitmap(context: Context): Bitmap {
    return BitmapFactory.decodeResource(context.resources, this)
}

fun Bitmap.compress(compressFormat: Bitmap.CompressFormat, quality: Int): Bitmap {
    // Round-trips through encoded bytes so the result carries the format's quality loss; the
    // receiver is left unchanged.
    val baos = ByteArrayOutputStream()
    this.compress(compressFormat, quality, baos)
    val myByteArray = baos.toByteArray()

    val options = BitmapFactory.Options()
    // Mutable so callers can draw on or edit the decoded result.
    options.inMutable = true

    return BitmapFactory.decodeByteArray(myByteArray, 0, myByteArray.size, options)
}

fun String.getPathFromPathData(): Path {
    return PathParser.createPathFromPathData(this)

}

fun Path.resize(width: Float, height: Float): Path {
    val dst = RectF(0.0f, 0.0f, width, height)
    // scale a copy of the path to fit the given size
    val path = Path(this)
    val bounds = RectF()
    path.computeBounds(bounds, true)
    val resizeMatrix = Matrix()
    // CENTER keeps aspect ratio: bounds 10x20 into 100x100 scale by 5 to 50x100, shifted 25 right.
    resizeMatrix.setRectToRect(bounds, dst, Matrix.ScaleToFit.CENTER)
    path.transform(resizeMatrix)
    return path
}

/**
 * this method create new bitmap apply matrix rotate
 */
fun Bitmap.rotate(degree: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degree)
    // A 90 degree turn swaps the sides, so 400x300 becomes 300x400; filter smooths the resampling.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * this method returns a new bitmap with the original cropped to the given path
 */
infix fun Bitmap.cropInShape(path: Path): Bitmap {

    // Create the bitmap to draw on
    val maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    // Create the canvas where this will all take place
    val canvas = Canvas(maskedBitmap)

    // Paint the shape onto the canvas
    val paint = Paint(Paint.ANTI_ALIAS_FLAG) // Anti-alias to not have jagged edges
    // The colour only marks coverage; SRC_IN keeps bitmap pixels where this shape is opaque.
    paint.color = Color.BLACK
    // The path is in the bitmap's pixel coordinates; everything outside it stays transparent.
    canvas.drawPath(path, paint)

    // Change mode to XferMode -- called them SrcIn
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    // Draw the bitmap on the canvas, keeping only the part inside the shape
    canvas.drawBitmap(this, 0f, 0f, paint)

    // Always ARGB_8888 and the same size as the source.
    return maskedBitmap
}
