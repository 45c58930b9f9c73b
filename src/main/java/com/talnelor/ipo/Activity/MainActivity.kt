/*
 * Hosts the main screen, which lists IPOs and registers the device and user with the backend.
 * onCreate runs initTasks: it computes the signing-certificate hash into auth, starts OneSignal
 * and reads its user id, and asks for permissions. Once the permission callback completes, it
 * sends the intent's email, a device id and the OneSignal id to the presenter. The presenter's
 * results come back through onResponseComplete or onResponseError. An IPO_LIST success fills
 * rv_list, and tapping a row opens IPODetailActivity.
 */
package com.talnelor.ipo.Activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.nordatec.adapter.list.IpoListAdapter
import com.talnelor.ipo.Constants
import com.talnelor.ipo.R
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.datamodel.IpoListDataModel
import com.talnelor.ipo.helper.util.errorSnackbar
import com.talnelor.ipo.helper.util.successSnackbar
import com.talnelor.ipo.model.MainActModel
import com.talnelor.ipo.presenter.MainActPresenter
import com.onesignal.OSPermissionSubscriptionState
import com.onesignal.OneSignal
import com.quarivio.utillib.UtilLib
import com.quarivio.utillib.permissionutils.PermissionResponse
import com.quarivio.utillib.permissionutils.PermissionResultCallback

import kotlinx.android.synthetic.main.activity_main.*

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MainActivity : BaseAct() {

    private lateinit var model: MainActPresenter

    lateinit var email: String
    lateinit var auth: String
    lateinit var userID: String




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initTasks()
        listeners()
    }


    /**
     * getHashkey must run before the two model calls at the end, because they pass auth, which is
     * lateinit and only assigned inside getHashkey.
     */
    private fun initTasks() {
        getHashkey()
        model = MainActModel(this)
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
        val status: OSPermissionSubscriptionState =
            OneSignal.getPermissionSubscriptionState()
        // Concatenating with an empty string turns a null OneSignal user id into the text "null"
        // rather than a null value.
        userID = "" + status.getSubscriptionStatus().getUserId()
        UtilLib.getPermission(
            this, arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        ).enqueue(object : PermissionResultCallback {
            // This runs after the permission request finishes. The subscription and list requests
            // below are issued right away and do not wait for it.
            override fun onComplete(response: PermissionResponse) {
                getDeviceIMEI()
                // email is assigned only here, just before sendUserData, so it is already set when
                // the USER_DATA response later stores it.
                if (!TextUtils.isEmpty(intent.getStringExtra("email"))) {
                    email = intent.getStringExtra("email")!!
                    model.sendUserData(email, getDeviceIMEI(), userID, "IPO")
                }
            }
        })

        model.getIpoSubscription(auth)
        model.getIpoList(auth)

    }

    // Hash of the app signing certificate, sent to the API as the auth value
    fun getHashkey() {
        try {
            val info = packageManager.getPackageInfo(
                applicationContext.packageName,
                PackageManager.GET_SIGNATURES
            )
            // auth is overwritten on each pass, so with several signatures it ends as the hash of
            // the last one.
            for (signature: Signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                auth = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
                Log.d("Auth", auth)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("Name not found", e.message, e)
        } catch (e: NoSuchAlgorithmException) {
            Log.d("Error", e.message, e)
        }

    }

    lateinit var deviceUniqueIdentifier: String
    /**
     * The result is cached in deviceUniqueIdentifier, so a later call that cannot read the device
     * id still returns a value stored by an earlier call.
     */
    fun getDeviceIMEI(): String {
        // On Android 10 (API 29) and above this returns an empty string at once, with no Android
        // ID fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return ""

        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm?.let {
            // The device id is read only when READ_PHONE_STATE is granted; otherwise the field
            // keeps any earlier value or stays uninitialized.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                deviceUniqueIdentifier = it.deviceId ?: ""
            }
        }

        // Fall back to the Android ID when no device id could be read
        if (!::deviceUniqueIdentifier.isInitialized || deviceUniqueIdentifier.isEmpty()) {
            deviceUniqueIdentifier =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
        return deviceUniqueIdentifier
    }

    private fun listeners() {


    }

    override fun getClassName(): String {
        return this@MainActivity.javaClass.simpleName
    }

    fun onResponseComplete(clsGson: Any?, requestCode: Int, responseCode: Int) {
        // A response counts as a success only when the request code matches and the status code is
        // exactly 200.
        if (requestCode == Constants.Api.RequestCode.USER_DATA && responseCode == 200) {
            prefs.setEmail(email)
        }

        if (requestCode == Constants.Api.RequestCode.IPO_LIST && responseCode == 200) {
            // This unchecked cast assumes the presenter hands back an IpoListDataModel for
            // IPO_LIST requests.
            val ipolist: ArrayList<IpoListDataModel.IpoList> = (clsGson as IpoListDataModel).ipolist

            // A new adapter and layout manager are built on every successful list response,
            // replacing whatever the list showed before. The click lambda receives a value from
            // the adapter and forwards it as the "id" extra.
            val adapter = IpoListAdapter(this@MainActivity, ipolist,
                listener = {

                    val intent = Intent(this, IPODetailActivity::class.java)
                    intent.putExtra("id", it)
                    startActivity(intent)
                })
            val layoutManager = LinearLayoutManager(this@MainActivity)
            rv_list.layoutManager = layoutManager
            rv_list.adapter = adapter

            val controller =
                AnimationUtils.loadLayoutAnimation(this@MainActivity, R.anim.layout_animation_down_to_up)
            rv_list.layoutAnimation = controller
            adapter.notifyDataSetChanged()
            // The layout animation is scheduled after the adapter is attached, so the rows animate
            // in with the new data.
            rv_list.scheduleLayoutAnimation()

        }

    }

    fun onResponseError(errorMessage: String) {
        showError(errorMessage)
    }

    fun showError(s: String) {
        errorSnackbar(llRoot, s)
    }

    fun showSuccess(s: String) {
        successSnackbar(llRoot, s)
    }

    var doubleBackToExitPressedOnce = false
    override fun onBackPressed() {
        // A second press within the two-second window finishes the activity through the default
        // back behavior.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()

        // Handler() binds to the calling thread's looper, here the main thread, and clears the
        // flag 2000 ms after the first press.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

}
