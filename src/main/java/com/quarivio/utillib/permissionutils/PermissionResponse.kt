package com.quarivio.utillib.permissionutils

/**
 * The outcome of a permission request: which of the asked permissions were granted, which denied.
 */
class PermissionResponse(val granted: List<String>, val denied: List<String>)

interface PermissionResultCallback
{
    fun onComplete(response: PermissionResponse)
}
