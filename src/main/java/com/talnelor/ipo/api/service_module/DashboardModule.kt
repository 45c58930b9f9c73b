/*
 * Retrofit service whose methods each send a form-encoded POST and return a Call that does nothing
 * until it is executed or enqueued. Four IPO endpoints take an auth field, and the detail and GMP
 * endpoints also take an id. The fifth endpoint posts the user's email, IMEI, pid and app name.
 */
package com.talnelor.ipo.api.service_module

import com.talnelor.ipo.datamodel.IpoDetailDataModel
import com.talnelor.ipo.datamodel.IpoGmpDataModel
import com.talnelor.ipo.datamodel.IpoListDataModel
import com.talnelor.ipo.datamodel.IpoSubscriptionDataModel
import com.talnelor.ipo.datamodel.UserDataSuccess

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DashboardModule
{
    // Paths are relative, so Retrofit resolves them against the base URL the client was built
    // with.
    @POST("Projects/IPO/simplehtmldom/example/iposubscription_live")
    @FormUrlEncoded
    fun getIpoSubscription(@Field("auth") auth:String) : Call<IpoSubscriptionDataModel>

    @POST("Projects/IPO/simplehtmldom/example/ipo_list")
    @FormUrlEncoded
    fun getIpoList(@Field("auth") auth:String) : Call<IpoListDataModel>

    @POST("Projects/IPO/simplehtmldom/example/ipo_detail")
    @FormUrlEncoded
    fun getIpoDetail(@Field("auth") auth:String , @Field("id") id:String) : Call<IpoDetailDataModel>

    @POST("Projects/IPO/simplehtmldom/example/ipo_gmp")
    @FormUrlEncoded
    fun getIpoGmp(@Field("auth") auth:String , @Field("id") id:String) : Call<IpoGmpDataModel>

    // This path is resolved against the same base URL as the IPO endpoints.
    @POST("contact_email/user_email")
    @FormUrlEncoded
    fun sendUserData(@Field("user_email") user_email:String , @Field("user_imei") user_imei:String , @Field("user_pid") user_pid:String , @Field("app_name") app_name:String) : Call<UserDataSuccess>
}
