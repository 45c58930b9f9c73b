/*
 * Requests Android runtime permissions from any ComponentActivity. getPermission only captures the
 * activity and the names, and enqueue does the work: it checks each grant, launches one system
 * request for the missing ones, reports denials through AlertPermissionDialog, then calls back.
 */
package com.quarivio.utillib

import android.content.pm.PackageManager

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.quarivio.utillib.permissionutils.PermissionResponse
import com.quarivio.utillib.permissionutils.PermissionResultCallback

object UtilLib
{
    // Appended to each registry key so that concurrent requests never share one; it only grows.
    private var requests = 0

    fun getPermission(activity: ComponentActivity, permissions: Array<String>) = PermissionRequest(activity, permissions)

    /**
     * Asks Android for the permissions not granted yet, names the denied ones to the user, then
     * calls back. When all are granted already, nothing is asked.
     */
    class PermissionRequest(private val activity: ComponentActivity, private val permissions: Array<String>)
    {
        fun enqueue(callback: PermissionResultCallback)
        {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty())
            {
                callback.onComplete(PermissionResponse())
                return
            }
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            // Registered directly on the registry rather than through registerForActivityResult,
            // so it works after the activity has started. The lateinit lets the callback
            // unregister its own launcher, which frees the key after the single answer.
            launcher = activity.activityResultRegistry.register("utillib_permission_" + requests++,
                ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher.unregister()
                // A name absent from the result map counts as denied, so an interrupted request
                // that returns an empty map reports every missing permission.
                val denied = missing.filter { result[it] != true }
                if (denied.isNotEmpty())
                {
                    AlertPermissionDialog.show(denied)
                }
                // The response carries no data, so callers learn nothing here about which
                // permissions were granted and must check again themselves.
                callback.onComplete(PermissionResponse())
            }
            launcher.launch(missing.toTypedArray())
        }
    }
}
