/*
 * Stateless Android helpers. They log a caller's method name, hide the soft keyboard and test
 * whether a touch falls outside an EditText. They open URLs, build CommonDialog prompts for login
 * errors or a missing login, and start activities with a fixed transition. They also hash strings
 * to hex, debounce clicks and read the status bar height.
 */
package jp.jallanor.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import java.security.MessageDigest
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.views.CommonDialog
import timber.log.Timber

object Utils {
    fun <T> timberTrace(instance: Class<T>) {
        // Takes the frame at depth 3 and logs its method name beside the class's simple name;
        // which method that is depends on how many frames the runtime places above the caller.
        val trace = Thread.currentThread().stackTrace[3]
        Timber.d("%s: %s", instance.simpleName, trace.methodName)
    }

    fun hideSoftKeyboard(activity: Activity) {
        activity.currentFocus?.run {
            if (windowToken != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun isShouldHideKeyBord(view: View?, ev: MotionEvent): Boolean {
        if (view != null && view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.height
            val right = left + view.width
            // Comparisons are strict, so a touch exactly on an edge counts as outside. For an
            // EditText at window (20,100) sized 200x50, (120,130) gives false and (120,160) gives
            // true. ev coordinates must be in the same window frame.
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    fun startBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // This lets the intent start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the load-error message with a single close button.
     */
    fun loginErrorDialog(context: Context, fragmentManager: FragmentManager) {
        val dialog = CommonDialog()
            .title(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.error_title_common))
            .message(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.webView_load_error_message))
            .negativeTitle(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.common_button_close_all))
        dialog.show(fragmentManager)
    }

    fun noLoginDialog(context: Context, fragmentManager: FragmentManager) {
        val dialog = CommonDialog()
            .title(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.goto_login_title))
            .message(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.goto_login_message))
            .positiveTitle(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.goto_login_button))
            .onPositiveListener { _, _ ->
                context.startActivity(Intent(context, LoginWebViewActivity::class.java))
            }
            .negativeTitle(context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.settings_logout_cancel))
        dialog.show(fragmentManager)
    }

    fun startActivityWithAnimation(inActivity: Activity, intent: Intent) {
        inActivity.startActivity(intent)
        inActivity.overridePendingTransition(R.animator.animator_splash_to_home_enter, R.animator.animator_splash_to_home_exit)
    }

    fun startMainActivityWithFinish(inActivity: Activity, intent: Intent) {
        inActivity.startActivity(intent)
        inActivity.overridePendingTransition(R.animator.animator_splash_to_home_enter, R.animator.animator_splash_to_home_exit)
        // Finishing after the transition is set removes the current activity from the back stack.
        inActivity.finish()
    }

    fun sha256Encryped(data: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // The input is salted before hashing
        val hash: ByteArray = md.digest(
            (data + "SALT_PLACEHOLDER").toByteArray()
        )
        // Yields 64 lowercase hex characters. toByteArray uses UTF-8.
        return hash.toHex()
    }

    private fun ByteArray.toHex() =
        joinToString("") { it.toInt().and(0xff).toString(16).padStart(2, '0') }

    // Disables the clicked view for 500 ms to ignore repeated taps
    fun fastClickChecked(view: View?, listener: View.OnClickListener) {
        view ?: return
        view.setOnClickListener {
            listener.onClick(it)
            // The listener runs first; the view ignores taps until the delayed post restores
            // clickability.
            it.isClickable = false
            view.postDelayed({ view.isClickable = true }, 500L)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        var result: Int
        val resourceId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        result = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return result
    }
}
