/*
 * A data-less answer type and the single-method callback interface that receives it when a
 * permission request ends.
 */
package com.quarivio.utillib.permissionutils

/**
 * Handed to the callback once a permission request is answered.
 */
class PermissionResponse

interface PermissionResultCallback
{
    fun onComplete(response: PermissionResponse)
}
