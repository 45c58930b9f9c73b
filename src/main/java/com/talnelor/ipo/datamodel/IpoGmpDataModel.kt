/*
 * Carries a single gmp value as text, with no other fields.
 */
package com.talnelor.ipo.datamodel

data class IpoGmpDataModel(val gmp:String) {
}
