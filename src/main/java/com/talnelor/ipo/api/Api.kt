/*
 * Creates a DashboardModule from BaseApp's Retrofit instance, which must be set beforehand.
 */
package com.talnelor.ipo.api

import com.talnelor.ipo.api.service_module.DashboardModule
import com.talnelor.ipo.base.BaseApp

object Api {
    fun dashboardModule(): DashboardModule {
        return BaseApp.retrofitInstance!!.create(DashboardModule::class.java)
    }
}
