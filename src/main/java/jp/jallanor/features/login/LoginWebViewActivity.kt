/*
 * Hosts a single sign-on login page in a WebView and turns its redirects into app login state.
 * afterView clears cookies and cache, wires the LoginViewModel events, sets up the WebView and
 * loads the login URL. The WebViewClient then sorts each navigation into one of several cases:
 * fatal error, reset, external browser, refresh-token append, login callback or normal load. A
 * callback carrying tokens hands them to loginViewModel and calls getAccountInfo. Success events
 * end in finishLogin with RESULT_OK, and failures reload the login page after showError.
 * fromStart, loginUrl and the view cache are shared by afterView, the client callbacks and the
 * helpers.
 */
package jp.jallanor.features.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.google.android.material.progressindicator.LinearProgressIndicator

import app.listeners.ViewModelFactory
import app.popinfo.util.DeviceHelper
import app.account.ResultDialogClickListener
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.notification_setting.NotificationSettingActivity
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import jp.jallanor.utils.DateUtilsKt
import jp.jallanor.views.CommonDialog
import timber.log.Timber

/**
 * The screen is left through button_exit, a completed login (RESULT_OK) or an error redirect; the
 * back key is ignored.
 */
class LoginWebViewActivity : BaseActivity() {

  companion object {
    const val DEFAULT_INDEX = 0
  }

  /**
   * Read from the from_start extra in afterView. It is passed to getAccountInfo and keeps
   * proceedToNotificationSetting from opening the notification settings screen.
   */
  private var fromStart: Boolean = false
  /**
   * Copy of the URL built in afterView, so reloadLoginPage can reload it from outside the
   * WebViewClient closure.
   */
  private var loginUrl: String = ""

  /**
   * The factory lambda runs lazily on first access, so DeviceHelper.initPreferences runs before
   * ViewModelFactory.factory is handed over.
   */
  val loginViewModel by viewModels<LoginViewModel> {
    DeviceHelper.initPreferences(this)
    ViewModelFactory.factory
  }

  private val viewCache = mutableMapOf<Int, View?>()
  /**
   * getOrPut treats a stored null as absent, so an id with no matching view is looked up again by
   * findViewById on every call rather than cached as missing.
   */
  fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

  /**
   * Layout expected to hold web_view, web_view_progress, error_page, cover_view and button_exit,
   * which are all cast without checks below.
   */
  override val layoutResId: Int? = AppR.layout.activity_login_web_view

  @SuppressLint("SetJavaScriptEnabled")
  override fun afterView() {
    // The client callbacks and observers below need the activity itself, not the anonymous
    // object's this.
    val activity = this
    (findViewCached(R.id.web_view) as WebView).clearCache(true)
    // Cache and cookies are wiped before the first load, so the page cannot reuse an earlier
    // session. flush persists the removal.
    val cookieManager: CookieManager = CookieManager.getInstance()
    cookieManager.removeAllCookies(null)
    cookieManager.flush()

    // Three success events all end in the same step: an optional notification settings screen,
    // then finishLogin.
    loginViewModel.loadAccountInfoFromCacheSuccess.observe(this, EventObserver {
      proceedToNotificationSetting(activity)
    })
    loginViewModel.loadAccountInfoSuccess.observe(this, EventObserver {
      proceedToNotificationSetting(activity)
    })
    loginViewModel.loadAccountInforSuccess.observe(this, EventObserver {
      proceedToNotificationSetting(activity)
    })

    // Each failure event passes its throwable to showError together with a block that clears
    // cookies and reloads the login page.
    loginViewModel.loadAccountInfoFromCacheFailed.observe(this, EventObserver { throwable ->
      showError(throwable) {
        reloadLoginPage(activity)
      }
    })
    loginViewModel.loadAccountInfoFailed.observe(this, EventObserver { throwable ->
      showError(throwable) {
        reloadLoginPage(activity)
      }
    })
    loginViewModel.loadAccountInformationFailed.observe(this, EventObserver { throwable ->
      showError(throwable) {
        reloadLoginPage(activity)
      }
    })
    observeApiLoading(loginViewModel)
    // add_refresh_token decides two things: the exit button confirms with a dialog instead of
    // closing directly, and the initial URL carries the stored refresh token.
    val addRefreshToken: Boolean = intent.getBooleanExtra("add_refresh_token", false)
    fromStart = intent.getBooleanExtra("from_start", false)
    val encryptedPreferences = EncryptedSharedPreferences(this)
    // Leaving a re-login (add_refresh_token) logs out after a confirm; otherwise the screen just closes.
    (findViewCached(R.id.button_exit) as ImageView).setOnClickListener {
      if (addRefreshToken) {
        CommonDialog()
          .title(getString(AppR.string.login_exit_title))
          .message(getString(AppR.string.login_exit_message))
          .positiveTitle(getString(AppR.string.confirm_button))
          .onPositiveListener(ResultDialogClickListener(activity, 1))
          .negativeTitle(getString(AppR.string.settings_logout_cancel))
          .show(supportFragmentManager)
      } else {
        onDialogConfirmed()
      }
    }
    (findViewCached(R.id.web_view) as WebView).isVerticalScrollBarEnabled = false

    (findViewCached(R.id.web_view_progress) as LinearProgressIndicator).visibility = View.VISIBLE
    (findViewCached(R.id.web_view) as WebView).settings.javaScriptEnabled = true
    (findViewCached(R.id.web_view) as WebView).settings.saveFormData = false
    (findViewCached(R.id.web_view) as WebView).settings.savePassword = false
    (findViewCached(R.id.web_view) as WebView).settings.userAgentString = ((findViewCached(R.id.web_view) as WebView).settings.userAgentString + " ExampleApp/Android/1.2.2")

    var targetUrl = System.getProperty("app.login.url", "https://id.sso.example/sso/") + "login?client_id=YOUR_CLIENT_ID&response_type=token&redirect_uri=exampleapp%3A%2F%2Flogin"
    if (addRefreshToken)
      targetUrl = System.getProperty("app.login.url", "https://id.sso.example/sso/") + "login?client_id=YOUR_CLIENT_ID&response_type=token&redirect_uri=exampleapp%3A%2F%2Flogin&refresh_token=${encryptedPreferences.getRefreshToken()}"
    // targetUrl is captured by the client closures for retries and resets; loginUrl keeps the same
    // value for reloadLoginPage.
    loginUrl = targetUrl
    (findViewCached(R.id.web_view) as WebView).webViewClient = object : WebViewClient() {

      // Checks run in a fixed order and the first match wins: fatal list, reset list, external
      // list, SSO login prefix, token callback, error parameters. Returning true stops the WebView
      // from loading the request itself; returning false lets it load.
      @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        //アプリ側でエラー画面を表示するURL
        if (DataRepository.pocketConfig?.fatalErrorURLList?.contains(request?.url.toString()) == true) {
          // Fatal URLs need an exact string match against fatalErrorURLList. The analytics event
          // trims url and userAgent to 100 characters, so a 130-character URL is sent as its first
          // 100. Passing null to buildErrorCode selects its variant without an error code.
          AdjustConstants.addAdjustEvent(
            activity,
            "login_webview_error",
            arrayOf(
              "url" to (request?.url?.toString() ?: "").let { if (it.length > 100) it.substring(0, 100) else it },
              "error_code" to "F",
              "userAgent" to (view?.settings?.userAgentString ?: "").let { if (it.length > 100) it.substring(0, 100) else it }
            )
          )
          (findViewCached(R.id.error_page) as FrameLayout).visibility = View.VISIBLE
          (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_title).text = activity.getString(AppR.string.fatal_error_title)
          (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_message).text = activity.getErrorMessage(request?.url.toString())
          (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_code).text = buildErrorCode(request?.url.toString(), null)
          (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_retry_button).setOnClickListener {
            (findViewCached(R.id.web_view) as WebView).loadUrl(targetUrl)
          }
          return true
        }

        //リセット対象URL: Cookieとキャッシュを消去してログイン画面を再読み込み
        if (DataRepository.pocketConfig?.resetURLList?.contains(request?.url.toString()) == true) {
          // Reset URLs also need an exact match. The session is dropped and the WebView restarts
          // at targetUrl instead of following the link.
          CookieManager.getInstance().removeAllCookies(null)
          CookieManager.getInstance().flush()
          (findViewCached(R.id.web_view) as WebView).clearCache(true)
          (findViewCached(R.id.web_view) as WebView).loadUrl(targetUrl)
          return true
        }

        //外部ブラウザ起動
        val externalURL = DataRepository.pocketConfig?.externalURLList?.firstOrNull { it in (request?.url?.toString() ?: "") }
        // externalURL is the first configured entry found as a substring anywhere in the request
        // URL, so a short entry can match many URLs.
        if (externalURL != null) {
          Utils.startBrowser(activity, request?.url.toString())
          return true
        }

        if (request?.url.toString().startsWith(
            "https://id.sso.example/sso/login?client_id=YOUR_WEB_CLIENT_ID&response_type=token&state=new&redirect_uri=https%3A%2F%2Fid.sso.example%2Fsso%2Fcallback%3Fstate%3Dnew"
              .let { it.removeRange(it.indexOf("?"), it.length) }
          )
        ) {
          // With a stored token, a request lacking refresh_token is reloaded with the token
          // appended. That reload comes back through this method with the parameter present and
          // returns false, so it is not appended twice.
          if (encryptedPreferences.getRefreshToken().isNullOrEmpty()) {
          } else {
            val refreshTokenParam = request?.url?.getQueryParameter("refresh_token")
            if (refreshTokenParam.isNullOrEmpty()) {
              (findViewCached(R.id.web_view) as WebView).loadUrl(request?.url.toString() + "&refresh_token=" + encryptedPreferences.getRefreshToken())
              return true
            }
            return false
          }
        }

        // Uri.getQueryParameter reads only the query part of the URL, so tokens have to arrive as
        // query parameters.
        val accessTokenParam = request?.url?.getQueryParameter("access_token")
        val refreshTokenParam = request?.url?.getQueryParameter("refresh_token")
        val expiresInParam = request?.url?.getQueryParameter("expires_in")

        if (isLoginCallback(request?.url) && !accessTokenParam.isNullOrEmpty() && !refreshTokenParam.isNullOrEmpty() && !expiresInParam.isNullOrEmpty()) {
          AdjustConstants.addAdjustEvent(
            activity,
            "login_login",
            arrayOf()
          )
          Timber.d("expiresIn $expiresInParam")

          activity.loginViewModel.accessToken = (accessTokenParam)
          activity.loginViewModel.refreshToken = (refreshTokenParam)
          try {
            // A non-numeric expires_in such as "abc" is caught, so expiresIn keeps its previous
            // value and the login still proceeds.
            activity.loginViewModel.expiresIn = (expiresInParam.toInt())
          } catch (e: NumberFormatException) {
            e.printStackTrace()
          }
          try {
            // cover_view hides the page while account info loads; reloadLoginPage hides it again
            // after a failure.
            findViewCached(R.id.cover_view)!!.visibility = View.VISIBLE
          } catch (e: NullPointerException) {
            e.printStackTrace()
          }
          // The outcome is handled by the observers registered at the top of afterView.
          activity.loginViewModel.getAccountInfo(activity, activity.fromStart)
          return true
        }

        val errorParam = request?.url?.getQueryParameter("error")
        val errorDescriptionParam = request?.url?.getQueryParameter("error_description")
        // An error or error_description parameter closes the screen without setResult, so the
        // caller sees RESULT_CANCELED.
        if (!errorParam.isNullOrEmpty() || !errorDescriptionParam.isNullOrEmpty()) {
          activity.finish() //ログイン失敗
        }
        if (request?.url.toString().startsWith("https://id.sso.example/sso/login") && !encryptedPreferences.getRefreshToken().isNullOrEmpty()) {
          (findViewCached(R.id.web_view) as WebView).loadUrl(request?.url.toString() + "&refresh_token=" + encryptedPreferences.getRefreshToken())
          return true
        }
        // Every URL not claimed above loads normally inside the WebView.
        return false
      }

      // Together with onPageStarted, this keeps the WebView hidden from the start of each load
      // until it finishes, while the progress bar stays up.
      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        try {
          (findViewCached(R.id.web_view) as WebView).visibility = View.VISIBLE
          (findViewCached(R.id.web_view_progress) as LinearProgressIndicator).visibility = View.GONE
        } catch (e: NullPointerException) {
          e.printStackTrace()
        }
      }

      // The error page is hidden on each new load, so a retry that starts loading clears the
      // previous error.
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
          (findViewCached(R.id.web_view) as WebView).visibility = View.GONE
          (findViewCached(R.id.error_page) as FrameLayout).visibility = View.GONE
        } catch (e: NullPointerException) {
          e.printStackTrace()
        }
      }

      // Retry depends on the page currently in the WebView. On id.sso.example, the cache is
      // cleared and the flow restarts at targetUrl; anywhere else, including a null URL, the
      // current page is reloaded. The platform errorCode is logged and also shown through
      // buildErrorCode.
      @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
      override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        AdjustConstants.addAdjustEvent(
          activity,
          "login_webview_error",
          arrayOf(
            "url" to (request?.url?.toString() ?: "").let { if (it.length > 100) it.substring(0, 100) else it },
            "error_code" to (error?.errorCode?.toString() ?: ""),
            "userAgent" to (view?.settings?.userAgentString ?: "").let { if (it.length > 100) it.substring(0, 100) else it }
          )
        )
        val retry = if ((findViewCached(R.id.web_view) as WebView).url.toString().contains("https://id.sso.example/")) {
          {
            (findViewCached(R.id.web_view) as WebView).clearCache(true)
            (findViewCached(R.id.web_view) as WebView).loadUrl(targetUrl)
          }
        } else {
          {
            (findViewCached(R.id.web_view) as WebView).reload()
          }
        }
        (findViewCached(R.id.error_page) as FrameLayout).visibility = View.VISIBLE
        (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_title).text = activity.getString(AppR.string.fatal_error_title)
        (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_message).text = activity.getErrorMessage(view?.url ?: "")
        (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_code).text = buildErrorCode(view?.url ?: "", error?.errorCode)
        (findViewCached(R.id.error_page) as FrameLayout).findViewById<TextView>(R.id.error_retry_button).setOnClickListener {
          retry()
        }
      }

      @Suppress("OVERRIDE_DEPRECATION")
      override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        val username = ""
        val password = ""
        if (username.isNotEmpty() && password.isNotEmpty() && handler != null) {
          handler.proceed(username, password)
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
      }
    }
    (findViewCached(R.id.web_view) as WebView).loadUrl(targetUrl)
  }

  /**
   * When fromStart is true, or the guidance flag is already set, no settings screen opens.
   * finishLogin runs in every case.
   */
  private fun proceedToNotificationSetting(activity: LoginWebViewActivity) {
    //通知設定の案内が未表示なら通知設定画面を表示
    if (!SharedPreferences(activity).notificationGuidanceDisplayedFlag) {
      if (!activity.fromStart) {
        val intent = Intent(activity, NotificationSettingActivity::class.java)
        intent.putExtra("from_start", false)
        activity.startActivity(intent)
      }
    }
    finishLogin()
  }

  /**
   * Unlike the initial clear, session cookies are also removed explicitly. The view state is reset
   * to its loading look: progress shown, and the WebView, error page and cover hidden.
   */
  private fun reloadLoginPage(activity: LoginWebViewActivity) {
    (findViewCached(R.id.web_view) as WebView).clearCache(true)
    val cookieManager = CookieManager.getInstance()
    cookieManager.removeAllCookies(null)
    cookieManager.removeSessionCookies(null)
    cookieManager.flush()
    (findViewCached(R.id.web_view) as WebView).loadUrl(loginUrl)
    (findViewCached(R.id.web_view_progress) as LinearProgressIndicator).visibility = View.VISIBLE
    (findViewCached(R.id.web_view) as WebView).visibility = View.GONE
    (findViewCached(R.id.error_page) as FrameLayout).visibility = View.GONE
    findViewCached(R.id.cover_view)!!.visibility = View.GONE
  }

  private fun isLoginCallback(url: Uri?): Boolean {
    if (url == null) return false
    return (url.scheme.equals("exampleapp", ignoreCase = true) && url.host.equals("login", ignoreCase = true)) ||
      (url.scheme.equals("https", ignoreCase = true) && url.host.equals("id.sso.example", ignoreCase = true))
  }

  /**
   * Closes the screen without a login; the caller gets RESULT_CANCELED.
   */
  fun onDialogConfirmed() {
    finish()
  }

  /**
   * The result is set before finish so the caller receives RESULT_OK. DataRepository.loginUpdated
   * is set as a shared flag.
   */
  private fun finishLogin() {
    setResult(RESULT_OK)
    DataRepository.loginUpdated = true
    finish() //ログイン完了
  }

  /**
   * Output is the formatted time followed by a one-letter origin code: C for id.sso.example, T for
   * the three shop hosts, O for anything else. For example, a failure on id.sso.example with
   * errorCode -2 gives the time text plus the code format filled with "C" and -2. A null errorCode
   * selects the formats without a number.
   */
  private fun buildErrorCode(url: String, errorCode: Int?): String {
    return if (errorCode != null) {
      val time = String.format(this.getString(AppR.string.web_view_error_time_format), DateUtilsKt.getCurrentErrorTime())
      val code = when {
        url.contains("https://id.sso.example/") -> this.getString(AppR.string.web_view_error_code_format, "C", errorCode)
        url.contains("https://www.shop.example/") || url.contains("https://www2.shop.example/") || url.contains("https://www3.shop.example/") -> this.getString(AppR.string.web_view_error_code_format, "T", errorCode)
        else -> this.getString(AppR.string.web_view_error_code_format, "O", errorCode)
      }
      "$time$code"
    } else {
      val time = String.format(this.getString(AppR.string.web_view_error_time_without_code_format), DateUtilsKt.getCurrentErrorTime())
      val code = when {
        url.contains("https://id.sso.example/") -> this.getString(AppR.string.web_view_error_code_without_code_format, "C")
        url.contains("https://www.shop.example/") || url.contains("https://www2.shop.example/") || url.contains("https://www3.shop.example/") -> this.getString(AppR.string.web_view_error_code_without_code_format, "T")
        else -> this.getString(AppR.string.web_view_error_code_without_code_format, "O")
      }
      "$time$code"
    }
  }

  /**
   * Only URLs containing id.sso.example get the ID-specific message; every other URL, including an
   * empty one, gets the generic message.
   */
  private fun getErrorMessage(url: String): String {
    return getString(
      if (url.contains("https://id.sso.example/")) {
        AppR.string.web_view_common_id_error_message
      } else {
        AppR.string.web_view_other_error_message
      }
    )
  }

  /**
   * Left empty, so the back key does nothing and button_exit is the only user-initiated way out.
   */
  override fun onBackPressed() {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The login_screen event is sent once per creation, while onResume sends a screen event on
    // every return to the foreground.
    AdjustConstants.addAdjustEvent(
      this,
      "login_screen",
      arrayOf()
    )
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    AdjustConstants.addAdjustScreenEvent(
      this,
      "login_screen",
      arrayOf(),
      "LoginWebViewActivity"
    )
  }
}
