/*
 * Logs the user out through a web page: it makes sure an access token is present, loads the logout
 * URL carrying that token in a WebView, and finishes with RESULT_OK as soon as the page navigates
 * or the main frame fails to load. A token saved recently enough is used directly; otherwise
 * ApiRepository.refreshToken runs, and an authorization failure falls back to checkLoginStatus
 * before giving up. Every finish this class triggers goes through finishWithResult, and back
 * presses are ignored while the loading overlay is shown.
 */
package jp.jallanor.features.login

import android.annotation.SuppressLint
import android.content.Intent
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.Calendar
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseActivity
import jp.jallanor.models.login.RefreshTokenErrorResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import kotlinx.coroutines.launch
import timber.log.Timber

class LogoutWebViewActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE = 0

        /**
         * Returns an empty result Intent with RESULT_OK, so the caller learns only that the flow
         * ended, not whether logout succeeded.
         */
        fun finishWithResult(context: LogoutWebViewActivity) {
            val result = Intent()
            context.setResult(RESULT_OK, result)
            context.finish()
        }
    }


    private val layoutId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.activity_logout_web_view
    private lateinit var encryptedPrefs: EncryptedSharedPreferences
    private lateinit var sharedPrefs: SharedPreferences

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        encryptedPrefs = EncryptedSharedPreferences(this)
        sharedPrefs = SharedPreferences(this)

        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Appends an app marker to the default user agent rather than replacing it.
        webView.settings.userAgentString =
            webView.settings.userAgentString + " StagePocket/Android/1.2.2"
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // A load error of the main frame ends the activity.
                if (request?.isForMainFrame == true) {
                    finishWithResult(this@LogoutWebViewActivity)
                }
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                val httpUserName = ""
                val httpPassword = ""
                if (httpUserName.isNotEmpty() && httpPassword.isNotEmpty() && handler != null) {
                    handler.proceed(httpUserName, httpPassword)
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Timber.d("logout ssl error")
                // Any certificate error cancels the load instead of proceeding.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Timber.d("redirect url: ${request?.url}")
                // Any navigation the page starts, including the redirect to the app scheme after
                // logout, ends the activity; returning false lets the WebView carry on with that
                // load meanwhile.
                finishWithResult(this@LogoutWebViewActivity)
                return false
            }
        }

        val savedTimeStr = encryptedPrefs.accessTokenSavedTime
        if (!savedTimeStr.isNullOrEmpty()) {
            // The saved time is epoch milliseconds and expiresIn is multiplied by 1000, so it is
            // treated as seconds.
            val savedTime = savedTimeStr.toLong()
            // The token counts as expired ten minutes before its real expiry
            val expiredTime = savedTime + sharedPrefs.expiresIn * 1000 - (10 * 60 * 1000)
            // Saved at 1,000,000 ms with expiresIn 3600 gives 1,000,000 + 3,600,000 - 600,000 =
            // 4,000,000, so the stored token is used while the current time is at most 4,000,000.
            if (expiredTime >= Calendar.getInstance().timeInMillis) {
                loadLogoutUrl()
                return
            }
        }

        // Reached when no saved time exists or the token is too close to expiry; the coroutine is
        // tied to the activity's lifecycle.
        lifecycleScope.launch {
            when (val refreshToken = ApiRepository.refreshToken()) {
                is Result.Success -> {
                    // A success without a new token keeps the stored one and still loads the
                    // logout page.
                    refreshToken.data?.accessToken?.let { encryptedPrefs.accessToken = it }
                    loadLogoutUrl()
                }

                is Result.Error -> {
                    finishWithResult(this@LogoutWebViewActivity)
                }

                is Result.LoginError -> {
                    try {
                        // The error body is read as JSON to tell an authorization failure apart
                        // from other login errors.
                        val refreshTokenError = Gson().fromJson(
                            refreshToken.source,
                            RefreshTokenErrorResponseModel::class.java
                        )
                        if (refreshTokenError.errorCode == "FAILED_AUTHORIZE") {
                            // For FAILED_AUTHORIZE the login status check decides: if it succeeds,
                            // logout proceeds with the stored token, and otherwise the activity
                            // finishes.
                            lifecycleScope.launch {
                                when (ApiRepository.checkLoginStatus()) {
                                    is Result.Success -> {
                                        loadLogoutUrl()
                                    }
                                    is Result.Error, is Result.LoginError -> {
                                        finishWithResult(this@LogoutWebViewActivity)
                                    }
                                }
                            }
                        } else {
                            finishWithResult(this@LogoutWebViewActivity)
                        }
                    } catch (e: JsonSyntaxException) {
                        // An unparsable error body marks login as errored and ends the shared
                        // loading state but leaves this activity open.
                        e.printStackTrace()
                        ApiRepository.loginStatus.postValue(Event(ApiRepository.LoginStatus.ERROR))
                        DataRepository.markLoadingEnd()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        val loading = findViewById<FrameLayout>(R.id.loading_progress)
        // Back is swallowed while the loading overlay is visible, so the flow cannot be left in
        // the middle of a request.
        if (!loading.isVisible) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override val layoutResId: Int?
        get() = layoutId

    private fun loadLogoutUrl() {
        val url =
            "https://id.stage-app.example/sso/logout?client_id=YOUR_CLIENT_ID&access_token=${encryptedPrefs.accessToken}&redirect_uri=stagePocket%3A%2F%2Flogout"
        // The token is read when the URL is built, so a token refreshed just before is the one
        // sent.
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }
}
