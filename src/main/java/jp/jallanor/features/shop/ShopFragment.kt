/*
 * Shows the shop site in a WebView, with the shared toolbar and back handling. initData sets up
 * the toolbar, sends a one-time screen event, configures the WebView, and installs a client. The
 * client hides the progress bar when a page finishes. It also sends every link to the external
 * browser, either straight away once the stored confirm flag is set, or through a dialog whose
 * positive action is ShopLinkConfirmListener. WebView state is written in onSaveInstanceState and
 * restored from a non-null bundle in initData. onResume registers this fragment as back handler
 * and wires the toolbar buttons, and onPause unregisters it, so handleBack only applies while the
 * fragment is resumed.
 */
package jp.jallanor.features.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.jallanor.views.CommonToolbar
import app.shop.FlowRunner
import app.shop.ShopLinkConfirmListener

class ShopFragment : BaseFragment(), BaseActivity.BackHandler {
    override val layoutResId: Int? = R.layout.fragment_shop
    // A missing view throws NullPointerException, which the callbacks below catch where they expect it.
    private val common_toolbar get() = view!!.findViewById<CommonToolbar>(R.id.common_toolbar)!!
    private val web_view get() = view!!.findViewById<WebView>(R.id.web_view)!!
    private val web_view_progress get() = view!!.findViewById<LinearProgressIndicator>(R.id.web_view_progress)!!
    /**
     * Scoped to this fragment, so its enabled flag survives configuration changes but starts fresh
     * with a new fragment instance.
     */
    private val shopViewModel: FlowRunner by viewModels { ViewModelFactory.factory }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(bundle: Bundle?) {
        common_toolbar.onShopMode(getString(R.string.bottom_navigation_shop))
        // The screen event is sent only once per view model
        if (shopViewModel.enabled) {
            AdjustConstants.addAdjustEvent(requireContext(), "shop_screen", arrayOf())
            shopViewModel.enabled = false
        }
        web_view.settings.javaScriptEnabled = true
        web_view.isHorizontalScrollBarEnabled = false
        web_view.isVerticalScrollBarEnabled = false
        web_view_progress.visibility = View.VISIBLE
        // Keeps the WebView's default agent string and appends the app marker after a space.
        web_view.settings.userAgentString = "${web_view.settings.userAgentString} ExampleApp/Android/1.2.2"
        web_view.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A page can finish loading after the view is gone, so the getter may throw here.
                try {
                    web_view_progress.visibility = View.GONE
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            // Returning true stops the WebView from loading the link itself. A null request or URL
            // falls through to the default behaviour. The initial loadUrl call does not pass
            // through here.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Links are opened in the external browser, after a confirmation unless it was already accepted
                request?.url?.let { url ->
                    val localPreferences = SharedPreferences(requireContext())
                    if (localPreferences.shopConfirmFlag) {
                        Utils.startBrowser(requireContext(), url.toString())
                        AdjustConstants.addAdjustEvent(
                                requireContext(),
                                "open_external_url",
                                arrayOf(
                                        "method" to "shop",
                                        "url" to if (url.toString().length > 100) url.toString().substring(0, 100) else url.toString()
                                )
                        )
                    } else {
                        // Only the positive button has a listener, so cancelling leaves the
                        // WebView on the current page and nothing is stored.
                        CommonDialog()
                                .title(getString(R.string.goto_browser_title))
                                .message(getString(R.string.goto_browser_message))
                                .negativeTitle(getString(R.string.settings_logout_cancel))
                                .positiveTitle(getString(R.string.goto_ticket_dialog_positive_button))
                                .onPositiveListener(
                                        ShopLinkConfirmListener(
                                                sharedPreferences = localPreferences,
                                                fragment = this@ShopFragment,
                                                uri = url
                                        )
                                )
                                .show(parentFragmentManager)
                    }
                    // Returned after the dialog is shown as well, so the link never opens inside
                    // the WebView.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Without a bundle the start page is loaded. Otherwise restoreState brings back the
        // history written by onSaveInstanceState.
        if (bundle == null) {
            web_view.loadUrl("https://shop.example/shop/default.aspx")
        } else {
            web_view.restoreState(bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Back never walks WebView history. It finishes the activity only when that activity is
     * MainActivity, and it reports back as handled either way.
     */
    override fun handleBack(): Boolean {
        (requireActivity() as? MainActivity)?.finish()
        return true
    }

    override fun onPause() {
        // Unregisters so a paused fragment no longer receives back presses from BaseActivity.
        super.onPause()
        (requireActivity() as? BaseActivity)?.registerBackHandler(null)
    }

    override fun onResume() {
        super.onResume()
        // Unlike the event in initData, this screen event is sent on every resume.
        AdjustConstants.addAdjustScreenEvent(
                requireContext(), "shop_screen", arrayOf(), "ShopFragment"
        )
        (requireActivity() as? BaseActivity)?.registerBackHandler(this)

        common_toolbar.onShopMode(getString(R.string.bottom_navigation_shop))
        // Click handlers are attached again on each resume, against the current view.
        common_toolbar.setButtonLeftOnClick {
            val intent = Intent(requireContext(), AccountActivity::class.java)
            startActivity(intent)
        }
        common_toolbar.setButtonRight1Click { web_view.reload() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Throws if the view is already destroyed when state is saved, and that state is then
            // skipped.
            web_view.saveState(outState)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
}
