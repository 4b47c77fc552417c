/*
 * Shows a page from the navigation arguments in a WebView hosted by AccountActivity. initView sets
 * up the WebView, shows the progress bar and installs a client that decides for each link whether
 * to stay in the WebView or go to an external browser, then loads args.url; onPageFinished hides
 * the bar again. The host toolbar is shared: onResume sets its title and back action, and onPause
 * disables its actions.
 */
package jp.jallanor.features.account.webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import webview.WebViewFragmentArgs

class WebViewFragment : BaseFragment() {

    companion object {
        const val zeroValue = 0
    }

    override val layoutResId: Int? = AppR.layout.fragment_webview
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies url, title and needJumpBrowser; when needJumpBrowser is set, links outside the
     * troupe domain leave the app.
     */
    private val args: WebViewFragmentArgs by navArgs()
    /**
     * Assigned in setupAfterActivityCreated, and onPause and onResume read it, so that setup must
     * run first or the lateinit access throws.
     */
    private lateinit var parentActivity: AccountActivity

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as AccountActivity
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        requireView().findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        requireView().findViewById<LinearProgressIndicator>(R.id.web_view_progress).visibility = View.VISIBLE
        // Keeps the default agent string and appends the app suffix to it.
        requireView().findViewById<WebView>(R.id.web_view).settings.userAgentString =
            requireView().findViewById<WebView>(R.id.web_view).settings.userAgentString + " TheaterApp/Android/1.2.2"

        requireView().findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A substring match anywhere in the full URL, so a query parameter naming the
                // domain also matches; a null request or URL counts as false.
                var shouldOverrideUrlLoading = request?.url?.toString()?.contains("help.theater-troupe.example") ?: false
                if (!shouldOverrideUrlLoading) {
                    shouldOverrideUrlLoading = request?.url?.toString()?.contains("theater-troupe.example") ?: false
                }
                if (args.needJumpBrowser && !shouldOverrideUrlLoading) {
                    val uri = request?.url
                    if (uri != null) {
                        Utils.startBrowser(requireContext(), uri.toString())
                        return true
                    }
                } else {
                    val uri = request?.url
                    if (uri != null) {
                        view?.loadUrl(uri.toString())
                    }
                }
                // Also reached when needJumpBrowser is set but the request has no URL, so nothing
                // is opened there.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    // The !! throws when the fragment's view is already null, which the catch
                    // below absorbs.
                    this@WebViewFragment.view?.findViewById<LinearProgressIndicator>(R.id.web_view_progress)!!.visibility = View.GONE
                } catch (e: NullPointerException) {
                    // The progress view is missing once the fragment's view is gone
                    e.printStackTrace()
                }
            }
        }

        // Loaded only after the client is installed, so the first page's links and its finish
        // callback go through it.
        requireView().findViewById<WebView>(R.id.web_view).loadUrl(args.url)
    }

    override fun onPause() {
        super.onPause()
        parentActivity.toolbar.disableAllActions()
    }

    override fun onResume() {
        super.onResume()
        // Logs the event on every resume, not only on the first display.
        AdjustConstants.addAdjustEvent(requireContext(), "faq_inquiry_screen", arrayOf(), "WebViewFragment", true)
        parentActivity.toolbar.onTitleMode(args.title, true)
        parentActivity.toolbar.setButtonLeftOnClick {
            findNavController().navigateUp()
        }
    }
}
