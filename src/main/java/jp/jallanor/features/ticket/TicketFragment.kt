package jp.jallanor.features.ticket

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.account.ResultDialogClickListener
import app.clicks.ScreenClickListener
import app.collection.dialogs.DialogActionListener
import app.collection2.ClickHandler
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EventObserver
import jp.jallanor.views.CommonDialog
import jp.jallanor.views.CommonToolbar

/**
 * The ticket tab: the ticket site in a WebView for a logged-in user, the login guidance otherwise.
 */
class TicketFragment : BaseFragment() {
    override val layoutResId: Int? = R.layout.fragment_ticket

    val viewModel: TicketViewModel by viewModels()

    // The page the web view shows or last started to load; reloads go back to it.
    var currentUrl: String = TICKET_URL

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val toolbar = requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!
        toolbar.onTicketMode(getString(R.string.bottom_navigation_ticket))
        toolbar.setButtonRight1Click(RetryClearCacheAction(this))

        val webView = requireView().findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = webView.settings.userAgentString + " ExampleApp/Android/1.2.2"
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                url?.let { currentUrl = it }
                view?.rootView?.findViewById<LinearProgressIndicator>(R.id.web_view_progress)?.visibility = View.VISIBLE
                view?.rootView?.findViewById<FrameLayout>(R.id.error_page)?.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view?.rootView?.findViewById<LinearProgressIndicator>(R.id.web_view_progress)?.visibility = View.GONE
                // The refresh button shows once a page is there.
                toolbar.setButtonClicked(true, true)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame != true) return
                AdjustConstants.addAdjustEvent(
                    requireContext(),
                    AdjustConstants.TICKET_WEBVIEW_ERROR,
                    arrayOf("url" to (request.url?.toString() ?: "").take(100), "error_code" to (error?.errorCode?.toString() ?: ""))
                )
                showErrorPage(getString(R.string.web_view_other_error_message), ClickHandler(RetryReloadAction(this@TicketFragment), this@TicketFragment, 10))
            }
        }
        // Page dialogs (alert, confirm, prompt) are shown as app dialogs.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                CommonDialog().message(message).isCancelable(false).isCancelOutside(false)
                    .positiveTitle(getString(R.string.confirm_button))
                    .onPositiveListener(ResultDialogClickListener(result, 3))
                    .show(parentFragmentManager)
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                CommonDialog().message(message).isCancelable(false).isCancelOutside(false)
                    .positiveTitle(getString(R.string.confirm_button))
                    .onPositiveListener(ResultDialogClickListener(result, 3))
                    .negativeTitle(getString(R.string.settings_logout_cancel))
                    .onNegativeListener(DialogActionListener(result, 2))
                    .show(parentFragmentManager)
                return true
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                CommonDialog().message(message).isCancelable(false).isCancelOutside(false)
                    .positiveTitle(getString(R.string.confirm_button))
                    .onPositiveListener(ResultDialogClickListener(result, 4))
                    .negativeTitle(getString(R.string.settings_logout_cancel))
                    .onNegativeListener(DialogActionListener(result, 3))
                    .show(parentFragmentManager)
                return true
            }
        }

        requireView().findViewById<TextView>(R.id.login_button)!!.setOnClickListener(TicketClickListener(this, 1))
        // Without login the ticket site can still be opened in the browser.
        requireView().findViewById<TextView>(R.id.no_login_button)!!.setOnClickListener(ScreenClickListener(this, 14))

        // The friend flag of the account is the customer type the analytics know the user by.
        viewModel.accountCustomerType.observe(viewLifecycleOwner, EventObserver { isFriend ->
            AdjustConstants.sendCustomerType(
                requireContext(),
                if (isFriend) AdjustConstants.CustomerType.FRIEND else AdjustConstants.CustomerType.GENERAL
            )
        })
        viewModel.accountError.observe(viewLifecycleOwner, EventObserver {
            showErrorPage(getString(R.string.error_message_common), TicketClickListener(this, 0))
        })
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(requireContext(), "ticket_screen", arrayOf(), "TicketFragment")
        val loggedIn = ApiRepository.isLoggedIn()
        requireView().findViewById<View>(R.id.login_page)!!.visibility = if (loggedIn) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.no_login_page)!!.visibility = if (loggedIn) View.GONE else View.VISIBLE
        if (loggedIn) {
            viewModel.getAccountInfo()
            // A ticket notice hands its page over in lastSelectedId; it is opened once.
            if (DataRepository.lastSelectedId.isNotEmpty()) {
                loadWebView(DataRepository.lastSelectedId)
                DataRepository.lastSelectedId = ""
            } else if (requireView().findViewById<WebView>(R.id.web_view)!!.url == null) {
                loadWebView(currentUrl)
            }
        }
    }

    fun loadWebView(url: String) {
        currentUrl = url
        requireView().findViewById<WebView>(R.id.web_view)!!.loadUrl(url)
    }

    private fun showErrorPage(message: String, retry: View.OnClickListener) {
        val errorPage = requireView().findViewById<FrameLayout>(R.id.error_page)!!
        errorPage.visibility = View.VISIBLE
        errorPage.findViewById<TextView>(R.id.error_title)!!.text = getString(R.string.error_title_common)
        errorPage.findViewById<TextView>(R.id.error_message)!!.text = message
        errorPage.findViewById<TextView>(R.id.error_retry_button)!!.setOnClickListener(retry)
    }

    companion object {
        const val TICKET_URL = "https://www.ticket.example/rt/twjkl.do"
    }
}
