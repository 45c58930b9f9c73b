/*
 * Displays a web page in the layout's WebView, taking its title and address from the launching
 * intent's extras, both read once in onCreate.
 */
package com.talnelor.ipo.Activity

import android.os.Bundle
import android.webkit.WebView

import com.talnelor.ipo.R
import com.talnelor.ipo.base.BaseAct

/**
 * Shows the IPO's document at the "url" extra, titled with the "ipo_name" extra.
 */
class CompanyDetailActivity : BaseAct() {

    override fun getClassName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_detail)
        title = intent.getStringExtra("ipo_name")
        // A missing url extra becomes the string "null" through toString, so loadUrl is still
        // called.
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("url").toString())
    }
}
