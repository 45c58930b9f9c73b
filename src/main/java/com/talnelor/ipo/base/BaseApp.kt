/*
 * Builds the process-wide singletons when the application is created: the Retrofit client used for
 * API calls and the image loader with two display option sets. They live in the companion, so
 * every screen and test reads the same instances, and none is usable before onCreate has run.
 */
package com.talnelor.ipo.base

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.talnelor.ipo.Constants
import com.talnelor.ipo.R

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BaseApp : Application()
{
    companion object
    {
        // Nullable and mutable so a test can rebuild it with another base URL; null until
        // onCreate.
        var retrofitInstance: Retrofit? = null
        lateinit var il: ImageLoader
        lateinit var options: DisplayImageOptions
        lateinit var noPlaceHolderOptions: DisplayImageOptions
        private var token: String? = null

        fun setToken(token: String?)
        {
            this.token = token
        }
    }

    override fun onCreate()
    {
        super.onCreate()
        val mainHandler = Handler(Looper.getMainLooper())
        // Answers are handed back on the main thread, where the screens update their views.
        retrofitInstance = Retrofit.Builder()
            .baseUrl(Constants.Api.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainHandler.post(it) }
            .build()

        // The loader must be initialised before any display call, and this is its single init.
        il = ImageLoader.getInstance()
        il.init(ImageLoaderConfiguration.createDefault(this))
        // Shows the placeholder while loading, for an empty address and on failure, and keeps
        // decoded images in memory.
        options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.placeholder)
            .showImageForEmptyUri(R.drawable.placeholder)
            .showImageOnFail(R.drawable.placeholder)
            .cacheInMemory(true)
            .build()
        // Same memory caching, with no placeholder drawable at any stage.
        noPlaceHolderOptions = DisplayImageOptions.Builder().cacheInMemory(true).build()
    }
}
