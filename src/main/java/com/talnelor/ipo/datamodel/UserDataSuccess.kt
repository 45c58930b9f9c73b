package com.talnelor.ipo.datamodel

/**
 * The server's answer to a saved user.
 */
data class UserDataSuccess(val message: String) {
}
