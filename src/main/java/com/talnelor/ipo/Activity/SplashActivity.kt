/*
 * Shows a full-screen splash and, after a 3-second delay, either goes straight to the ad flow when
 * a stored email exists or slides in the Google sign-in button. Tapping the button asks for a set
 * of permissions through UtilLib and then launches the Google sign-in intent. The result returns
 * through onActivityResult and handleSignInResult, and a non-null account continues to callAds
 * with its email. callAds loads an interstitial, shows it once loaded, and opens MainActivity
 * after the ad closes or fails to load. Both Google clients are built in initTasks from the same
 * options, so initTasks must run before any click can reach signIn.
 */
package com.talnelor.ipo.Activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.talnelor.ipo.R
import com.talnelor.ipo.base.BaseAct
import com.talnelor.ipo.helper.util.animateView
import com.quarivio.utillib.UtilLib
import com.quarivio.utillib.permissionutils.PermissionResponse
import com.quarivio.utillib.permissionutils.PermissionResultCallback

class SplashActivity : BaseAct(),View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Delay in milliseconds before the splash chooses its path: 3000 means 3 seconds.
     */
    private val SPLASH_TIME_OUT: Long = 3000
    override fun getClassName(): String {
        return javaClass.simpleName
    }

    /**
     * Looked up in initTasks and made visible only on the path where no stored email is found.
     */
    protected var btn_google: SignInButton? = null

    /**
     * Replaced with a new instance on each callAds call, and read later by displayInterstitial.
     */
    private var interstitial: InterstitialAd? = null


    /**
     * Request code matched in onActivityResult to pick out the sign-in result from other activity
     * results.
     */
    private val RC_SIGN_IN = 1
    /**
     * Assigned at the end of initTasks, so signIn would throw UninitializedPropertyAccessException
     * if it ran first.
     */
    lateinit var mGoogleSignInClient : GoogleSignInClient
    lateinit var email: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        // This assumes the theme supplies a support action bar, since the !! throws if there is
        // none.
        supportActionBar!!.hide()
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_splash, isFullScreen = true)

        // initTasks must come before listeners, because listeners attaches the click listener to
        // btn_google, which initTasks looks up. In the reverse order the safe call would skip it
        // and the button would never respond.
        initTasks()
        listeners()
    }

    private fun initTasks() {
        btn_google = findViewById(R.id.btn_google)
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate, so the view changes below run on the UI thread.
        Handler().postDelayed(Runnable {
            // When a stored email is present, sign-in is skipped and callAds gets null, so
            // MainActivity is started without an email extra.
            if (prefs.getEmail().toString().isNotEmpty())
                callAds(null)
            else {
                btn_google!!.visibility = View.VISIBLE
                animateView(btn_google!!, this, R.anim.slide_in_bottom, null)
            }
        }, SPLASH_TIME_OUT)
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        // Configure Google Sign In
        var gso : GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.web_client_id))
            .requestEmail()
            .build()

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
        // unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addOnConnectionFailedListener(this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    private lateinit var mGoogleApiClient: GoogleApiClient

    public override fun onStart() {
        super.onStart()


        GoogleSignIn.getLastSignedInAccount(this);
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_google -> {
                // onComplete calls signIn without looking at the response, so sign-in starts
                // whether or not the permissions were granted.
                UtilLib.getPermission(
                    this, arrayOf(
                        ACCESS_COARSE_LOCATION,
                        ACCESS_FINE_LOCATION,
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE,
                        READ_PHONE_STATE
                    )
                )
                    .enqueue(object : PermissionResultCallback {
                        override fun onComplete(response: PermissionResponse) {
                            signIn()

                        }
                    })
            }
        }
    }

    private fun listeners() {
        btn_google?.setOnClickListener(this)
    }

    private fun signIn() {
        val signInIntent = mGoogleSignInClient.getSignInIntent()
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * getResult rethrows a failed sign-in as ApiException. That case is logged with its status
     * code and passed on as null, which leaves the user on the splash with the button still shown.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)

            // Signed in successfully, show authenticated UI.
            updateUI(account);
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("TAG1", "signInResult:failed code=" + e.statusCode)
            updateUI(null);
        }
    }

    /**
     * Results with any other request code are passed to super and otherwise ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }
    /**
     * A null account triggers no navigation, so only a successful sign-in moves on to the ad flow.
     */
    private fun updateUI(account: GoogleSignInAccount?) {
        if (account != null) {
           callAds(account.email);
        }
    }

    /**
     * Called from the stored-email path with null or after sign-in with the account's email; the
     * value is only forwarded to MainActivity.
     */
    fun callAds(email: String?) {
            MobileAds.initialize(
                this,
                resources.getString(R.string.admob_add_id)
            )
            interstitial =
                InterstitialAd(this)
            interstitial?.adUnitId = getString(R.string.Interstitial_splash)

            // The request registers one device as a test device, so that device gets test ads.
            val adRequest = AdRequest.Builder().addTestDevice("EAB77D387DAFCAAA0D9B5AC052244B77").build()
            interstitial?.loadAd(adRequest)
            // The listener drives all navigation: a loaded ad is shown, and MainActivity is
            // reached only after the ad closes or fails to load.
            interstitial?.adListener = object: AdListener() {
                override fun onAdLoaded() {
                    displayInterstitial()
                }
                override fun onAdClosed() {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    // The email is only passed on when there is one
                    if (!email.isNullOrEmpty()) {
                        // finish then removes the splash from the back stack.
                        intent.putExtra("email", email)
                    }
                    startActivity(intent)
                    finish()
                }
                override fun onAdFailedToLoad(errorCode: Int) {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    if (!email.isNullOrEmpty()) {
                        intent.putExtra("email", email)
                    }
                    startActivity(intent)
                    finish()
                }
            }

        }

    /**
     * Connection failures are only logged, and the splash stays where it is.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("TAG1", "onConnectionFailed:" + connectionResult)
    }

    fun displayInterstitial() {
        // The !! throws if callAds has not yet created an interstitial; the isLoaded guard keeps
        // show from being called on an ad that is still loading.
        if (interstitial!!.isLoaded) {
            interstitial?.show()
        }
    }
}
