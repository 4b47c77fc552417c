/*
 * Shows the notification permission prompt with a button that opens push settings and a skip
 * button that is visible only on API 33 or higher. It takes NotificationTypeSettingViewModel from
 * the activity's store, so it shares one instance with anything else that requests it there.
 */
package jp.jallanor.features.notification_setting

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.utils.SharedPreferences
import notification.listeners.SettingClickListener
import notification.listeners.SkipSettingClickListener
import app.listeners.ViewModelFactory

class NotificationSettingFragment : BaseFragment() {

    override val layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_notification_setting

    lateinit var viewModel: NotificationTypeSettingViewModel

    override fun afterView() {
        // Below API 33 the notification guidance counts as already displayed
        if (Build.VERSION.SDK_INT < 33) {
            SharedPreferences(requireContext()).notificationGuidanceDisplayedFlag = true
        }

        val activity = requireActivity()
        // Scoping to the activity rather than this fragment keeps the view model alive across this
        // fragment's view changes within the activity.
        viewModel = ViewModelProvider(
            activity.viewModelStore,
            ViewModelFactory.factory,
            activity.defaultViewModelCreationExtras
        )[NotificationTypeSettingViewModel::class.java]

        requireView().findViewById<TextView>(R.id.to_push_setting_button)
            .setOnClickListener(
                SettingClickListener(this, 0)
            )
        val btn = requireView().findViewById<TextView>(R.id.skip_setting_button)
        // The runtime notification permission exists only from API 33, so skipping is offered only
        // there.
        btn.visibility = if (Build.VERSION.SDK_INT >= 33) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.skip_setting_button)
            .setOnClickListener(
                SkipSettingClickListener(this, 0)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
