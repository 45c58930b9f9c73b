/*
 * Declares only an empty class with no members or state.
 */
package com.talnelor.ipo.helper.recycler_view_util

class RecyclerViewHelper
