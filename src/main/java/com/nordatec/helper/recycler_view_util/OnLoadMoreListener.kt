/*
 * Callback that asks for another page, given the page number and current item count.
 */
package com.nordatec.helper.recycler_view_util

interface OnLoadMoreListener {
    fun onLoadMore(page: Int, totalItemCount: Int)
}
