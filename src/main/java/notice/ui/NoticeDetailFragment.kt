/*
 * Shows one notification's title, date and body from the NotificationData in the
 * "notification_data" argument, and handles back presses for its host activity. The "fromNotice"
 * argument decides two things: which activity type the host is cast to in
 * setupAfterActivityCreated, and what back does. setupAfterActivityCreated must run before
 * onResume. onResume registers this fragment as the host's back handler, and onPause clears it
 * again.
 */
package notice.ui

import android.annotation.SuppressLint
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.utils.DateUtilsKt

class NoticeDetailFragment : BaseFragment(), BaseActivity.BackHandler {


    override val layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_notification_detail
    private lateinit var parentActivity: BaseActivity
    /**
     * Set in initView from the arguments. It stays null when the argument is missing or is not a
     * NotificationData, because of the safe cast.
     */
    var notification: NotificationData? = null

    /**
     * Always returns true, so every back press counts as handled. When opened from a notice, the
     * whole host activity is finished instead of going back a step.
     */
    override fun handleBack(): Boolean {
        val fromNotice = arguments?.getBoolean("fromNotice") ?: false
        val requireActivity = requireActivity()
        if (fromNotice) {
            requireActivity.finish()
        } else {
            requireActivity.onBackPressed()
        }
        return true
    }

    override fun setupAfterActivityCreated() {
        val fromNotice = arguments?.getBoolean("fromNotice") ?: false
        val requireActivity = requireActivity()
        // The cast throws ClassCastException if the host does not match fromNotice. onResume and
        // onPause use parentActivity, and they throw UninitializedPropertyAccessException if this
        // has not run first.
        parentActivity = if (fromNotice) {
            requireActivity as NoticeReceiveActivity
        } else {
            requireActivity as NotificationActivity
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val serializableData =
            arguments?.getSerializable("notification_data") as? NotificationData
        notification = serializableData
        view!!.findViewById<TextView>(R.id.title).text =
            notification?.title

        view!!.findViewById<TextView>(R.id.time).text =
            DateUtilsKt.toNotificationDetailDateString(notification?.time)

        // Only an exact "text/html" content type shows the WebView. Any other value, including a
        // null notification, shows the plain TextView.
        if (notification?.contentType == "text/html") {
            view!!.findViewById<TextView>(R.id.message).visibility =
                View.GONE
            view!!.findViewById<WebView>(R.id.web_view).visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.message).visibility =
                View.VISIBLE
            view!!.findViewById<WebView>(R.id.web_view).visibility =
                View.GONE
        }
        // Both views get the content, whichever one is visible.
        view!!.findViewById<TextView>(R.id.message).text =
            notification?.content
        val webView = view!!.findViewById<WebView>(R.id.web_view)
        webView.apply {
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // Loads with no base URL and no history URL, and null content loads as an empty page.
            loadDataWithBaseURL(
                null,
                notification?.content ?: "",
                "text/html",
                "UTF-8",
                null
            )
            settings.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                setGeolocationEnabled(true)
            }
            webChromeClient = GeolocationChromeClient()
        }

        view!!.findViewById<ConstraintLayout>(R.id.ticket).setOnClickListener(
            ClickListener(this, 2)
        )
        // A new FragmentCloseClickListener is built for every click and handed the clicked view.
        view!!.findViewById<ImageView>(R.id.button_left).setOnClickListener {
            FragmentCloseClickListener(
                this
            ).onClick(it)
        }
    }

    class GeolocationChromeClient : WebChromeClient() {

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            callback?.invoke(origin, true, false)
        }

    }

    override fun onPause() {
        super.onPause()
        parentActivity.registerBackHandler(null)
    }

    /**
     * The handler is registered only while this fragment is resumed, so back presses reach it only
     * while it is in front.
     */
    override fun onResume() {
        super.onResume()
        parentActivity.registerBackHandler(this)
    }
}
