/*
 * Shows one IPO's details, grey market premium and subscription table, loading them with a
 * signing-certificate hash as auth and the "id" intent extra. initTasks computes auth, builds the
 * model and fires the detail and GMP requests. onResponseComplete then routes each successful
 * response by request code into the views. A detail response also stores url and ipo_name, which
 * action_button passes to CompanyDetailActivity once storage permissions are held. The refresh
 * button, shown only when the detail response allows it, re-requests subscription and then detail
 * data.
 */
package com.talnelor.ipo.Activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.nordatec.adapter.list.SubscriptionDataAdapter
import com.talnelor.ipo.Constants
import com.talnelor.ipo.R
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.datamodel.IpoDetailDataModel
import com.talnelor.ipo.datamodel.IpoGmpDataModel
import com.talnelor.ipo.helper.util.errorSnackbar
import com.talnelor.ipo.helper.util.successSnackbar
import com.talnelor.ipo.model.IPODetailActModel
import com.talnelor.ipo.presenter.IPODetailActPresenter

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlinx.android.synthetic.main.activity_ipodetail.*

import org.json.JSONException
import org.json.JSONObject

import com.quarivio.utillib.UtilLib
import com.quarivio.utillib.permissionutils.PermissionResponse
import com.quarivio.utillib.permissionutils.PermissionResultCallback

class IPODetailActivity : BaseAct() {

    /**
     * Built in initTasks as IPODetailActModel with this activity; every request goes through it
     * with auth as the first argument.
     */
    private lateinit var model: IPODetailActPresenter
    /**
     * Taken from the "id" extra in initTasks and reused by the refresh handler's delayed detail
     * request.
     */
    lateinit var id : String
    lateinit var auth : String
    lateinit var url : String
    lateinit var ipo_name : String

    override fun getClassName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipodetail)
        // initTasks assigns auth and model, which the click handlers registered in listeners
        // depend on.
        initTasks()
        listeners()
    }

    private fun initTasks() {
        // Must run before the requests below, since they pass auth.
        getHashkey()
        model = IPODetailActModel(this)
        // A missing or empty "id" extra skips both requests, so no response fills the views.
        if(!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            id = intent.getStringExtra("id").toString()
            // The detail and GMP requests are sent back to back; onResponseComplete handles each
            // reply on its own by request code.
            model.getIpoDetail(auth,id)
            model.getIpoGmp(auth,id)
        }
    }

    private fun listeners() {
        action_refresh.setOnClickListener {
            model.getIpoSubscription(auth)
            // The detail request follows the subscription request by 5000 ms, posted on this
            // thread's looper, unless the screen has closed by then.
            Handler().postDelayed({
                if (!isDestroyed) model.getIpoDetail(auth,id)
            }, 5000)
        }

        action_button.setOnClickListener {
            // url and ipo_name are assigned only when an IPO_DETAIL response with code 200
            // arrives; until then the tap does nothing.
            if (!::url.isInitialized) return@setOnClickListener
            // Only when both storage permissions are already granted does the tap open the next
            // screen at once.
            if (ActivityCompat.checkSelfPermission(this@IPODetailActivity,
                    "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this@IPODetailActivity,
                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
            ) {
                val intent = Intent(this@IPODetailActivity, CompanyDetailActivity::class.java)
                intent.putExtra("url",url)
                intent.putExtra("ipo_name",ipo_name)
                startActivity(intent)
            }else {
                // Otherwise both permissions are requested through UtilLib, and the completion
                // callback starts the same screen with the same extras.
                UtilLib.getPermission(
                    this@IPODetailActivity,
                    arrayOf<String>(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ).enqueue(object : PermissionResultCallback {
                    override fun onComplete(response: PermissionResponse) {
                        val intent =
                            Intent(this@IPODetailActivity, CompanyDetailActivity::class.java)
                        intent.putExtra("url",url)
                        intent.putExtra("ipo_name",ipo_name)
                        startActivity(intent)
                    }
                })
            }
        }
    }

    // Derives the auth value from the SHA hash of the app's signing certificate
    fun getHashkey() {
        try {
            val info = this@IPODetailActivity.packageManager.getPackageInfo(
                applicationContext.packageName, PackageManager.GET_SIGNATURES
            )
            // Each pass overwrites auth, so with several signatures the last one's digest is kept.
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                auth = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("Name not found", e.message, e)
        } catch (e: NoSuchAlgorithmException) {
            Log.d("Error", e.message, e)
        }

    }


    @Throws(JSONException::class)
    fun onResponseComplete(clsGson: Any?, requestCode: Int, responseCode: Int) {

        // The two request-code checks are independent; a response with any code other than 200 is
        // ignored by both.
        if(requestCode == Constants.Api.RequestCode.IPO_DETAIL && responseCode == 200) {
            // The cast assumes an IPO_DETAIL reply carries IpoDetailDataModel; any other type
            // throws ClassCastException.
            val response = clsGson as IpoDetailDataModel
            tvIpoOpenDate.setText("Open Date : "+response.ipodetail.ipo_open_date)
            tvIpoCloseDate.setText("Close Date : "+response.ipodetail.ipo_close_date)
            tvIpoIssueSize.setText("Issue Size : "+response.ipodetail.ipo_issue_size)
            tvIpoFloorPrice.setText("Floor Price : "+response.ipodetail.ipo_floor_price)
            tvIpoMinBid.setText("Minimum Bid : "+response.ipodetail.ipo_min_bid)
            tvIpoMaxBid.setText("Maximum Bid : "+response.ipodetail.ipo_max_bid)
            tvIpoMinLot.setText("Minimum Lot : "+response.ipodetail.ipo_min_lot)
            tvIpoMaxLot.setText("Maximum Lot : "+response.ipodetail.ipo_max_lot)
            tvIpoMinInvAmt.setText("Minimum Investment Amount : "+response.ipodetail.ipo_min_investment_amt)
            tvIpoMaxInvAmt.setText("Maximum Investment Amount : "+response.ipodetail.ipo_max_investment_amt)
            // Only the exact value "1" shows the refresh button; any other value hides it.
            if(response.ipodetail.ipo_sub_refresh.equals("1")){
                action_refresh.visibility = View.VISIBLE
            }else {
                action_refresh.visibility = View.GONE
            }
            // Assigning url here is what lets action_button proceed past its isInitialized check.
            url = response.ipodetail.ipo_detail_pdf_url.toString()
            ipo_name = response.ipodetail.ipo_name.toString()
            if (supportActionBar != null) {
                supportActionBar!!.title = response.ipodetail.ipo_name
            }
            // ipo_sub_data is read as a JSON object holding an "ipo_sub" array; a missing key or
            // malformed text throws JSONException out of this method, as @Throws declares.
            if(!TextUtils.isEmpty(response.ipodetail.ipo_sub_data)) {
                cvSubData.visibility = View.VISIBLE

                val subData = response.ipodetail.ipo_sub_data

                val jsonObjectRoot = JSONObject(subData)
                val jsonArray = jsonObjectRoot.getJSONArray("ipo_sub")
                // Whatever the adapter hands to this callback is written into tvDateTime.
                val adapter =
                    SubscriptionDataAdapter(this, jsonArray) {
                        tvDateTime.setText(it.toString())
                    }
                // Each detail response builds a new adapter and layout manager, so a refresh
                // replaces the whole list.
                val layoutManager = LinearLayoutManager(this)
                rvSubscription.layoutManager = layoutManager
                rvSubscription.adapter = adapter
            }else {
                cvSubData.visibility = View.GONE
            }
        }

        if(requestCode == Constants.Api.RequestCode.IPO_GMP && responseCode == 200) {
            val response = clsGson as IpoGmpDataModel
            // gmp is treated as HTML markup and shown as styled text.
            tvIpoGMP.text = Html.fromHtml(response.gmp)
        }
    }

    fun onResponseError(errorMessage: String) {
        // Error messages appear as a snackbar on llRoot.
        showError(errorMessage)
    }

    fun showError(s: String) {
        errorSnackbar(llRoot,s)
    }

    fun showSuccess(s: String) {
        // Shown on the same root view as errors, through successSnackbar.
        successSnackbar(llRoot,s)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
