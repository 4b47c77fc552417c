/*
 * Shows and edits the user's push notification preferences as four switches backed by
 * NoticeSettingViewModel. On each resume it reloads the stored values through getUserSegments. It
 * then checks whether the system allows notifications for the app, and shows either the switch
 * layout or the disabled layout. Switch changes go to listener objects that hold this fragment,
 * and leaving through back saves the values with setUserSegments before navigating up. The
 * fragment is the AccountActivity back handler while resumed and clears that in onPause.
 */
package jp.jallanor.features.account.notice

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.listeners.ViewModelFactory
import com.google.android.material.switchmaterial.SwitchMaterial
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.views.CommonDialog
import notice.settings.FourthFlagListener
import notice.settings.FragmentActionDialogListener
import notice.settings.IndexedFlagListener
import notice.settings.NoticeSettingArgs
import notice.settings.NotificationSettingsClickListener
import notice.settings.PermissionResultListener
import notice.settings.SettingsDialogListener
import notice.settings.ThirdFlagListener

class NoticeSettingFragment: BaseFragment(), BaseActivity.BackHandler {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val layoutResId: Int? = AppR.layout.fragment_notice_setting

    /**
     * Built from the shared ViewModelFactory and scoped to this fragment; updateSwitches reads its
     * option values.
     */
    val viewModel: NoticeSettingViewModel by viewModels { ViewModelFactory.factory }
    private val args: NoticeSettingArgs by navArgs()

    private lateinit var parentActivity: AccountActivity
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created; it is public so code outside the fragment can launch it.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        this.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultListener(this)
        )

    override fun setupAfterActivityCreated() {
        // The cast throws if the host is any activity other than AccountActivity; parentActivity
        // is lateinit, so onResume and onPause depend on this having run first.
        parentActivity = requireActivity() as AccountActivity
        parentActivity.backHandler = this
    }

    override fun initView() {
        // Switches get their values here, before their change listeners are attached below, so
        // this first fill does not trigger them.
        requireView().findViewById<TextView>(R.id.notice_request_button).setOnClickListener(NotificationSettingsClickListener(this))
        updateSwitches()
        // Stays visible until updateNotificationState or updateSwitches hides it after the fetch.
        requireView().findViewById<View>(R.id.loading_view).isVisible = true
        // The friend limit row and its divider appear only when the navigation argument friend is
        // true.
        requireView().findViewById<FrameLayout>(R.id.friend_limit).isVisible = args.friend
        requireView().findViewById<View>(R.id.ticket_1_divider).isVisible = args.friend
        requireView().findViewById<SwitchMaterial>(R.id.news_switch).setOnCheckedChangeListener(IndexedFlagListener(this, 0))
        requireView().findViewById<SwitchMaterial>(R.id.reading_switch).setOnCheckedChangeListener(ThirdFlagListener(this))
        requireView().findViewById<SwitchMaterial>(R.id.ticket_1_switch).setOnCheckedChangeListener(FourthFlagListener(this))
        requireView().findViewById<SwitchMaterial>(R.id.ticket_2_switch).setOnCheckedChangeListener(IndexedFlagListener(this, 1))
    }

    override fun onPause() {
        super.onPause()
        // Clearing the toolbar actions and the handler keeps back presses on the next screen from
        // reaching this fragment.
        parentActivity.getToolbar().disableAllActions()
        parentActivity.backHandler = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdjustConstants.addAdjustEvent(requireContext(), "settings_push_nortification_screen", arrayOf())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(requireContext(), "settings_push_nortification_screen", arrayOf(), "NoticeSettingFragment")
        parentActivity.getToolbar().onTitleMode(getString(AppR.string.settings_cell_title_notice_type), true)
        // The toolbar left button shares handleBack with the system back key, so both save or
        // leave the same way.
        parentActivity.getToolbar().setButtonLeftOnClick {
            handleBack()
        }
        // onPause clears the handler, so it is set again on every resume.
        parentActivity.backHandler = this
        initGettingUserSegments()
    }

    fun initGettingUserSegments() {
        viewModel.getUserSegments(requireContext()) {
            // The fetch is asynchronous; if the view was destroyed meanwhile, requireView would
            // throw, so the callback stops here.
            if (view == null) return@getUserSegments
            // Notification state is checked first in every case, which hides the loading view;
            // with notifications off, the switches and the error page are left untouched whatever
            // the fetch returned.
            if (updateNotificationState()) {
                if (it) {
                    // Listeners are attached by now, so any switch whose checked state changes
                    // here invokes its listener.
                    updateSwitches()
                } else {
                    // On a failed fetch an error page covers the content, and while it is visible
                    // handleBack leaves without saving.
                    requireView().findViewById<FrameLayout>(R.id.error_page).isVisible = true
                    requireView().findViewById<FrameLayout>(R.id.error_page).findViewById<TextView>(R.id.error_title).text =
                        getString(AppR.string.error_title_common)
                    requireView().findViewById<FrameLayout>(R.id.error_page).findViewById<TextView>(R.id.error_message).text =
                        getString(AppR.string.error_message_common)
                    requireView().findViewById<FrameLayout>(R.id.error_page).findViewById<TextView>(R.id.error_retry_button)
                        .setOnClickListener(InterestClickListener(this, 1))
                }
            }
        }
    }

    fun updateNotificationState(): Boolean {
        // Reads the app-wide system setting, not any single channel.
        val isEnabled: Boolean = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        requireView().findViewById<LinearLayout>(R.id.notice_disable_layout).isVisible = !isEnabled
        requireView().findViewById<LinearLayout>(R.id.notice_enable_layout).isVisible = isEnabled
        requireView().findViewById<View>(R.id.loading_view).isVisible = false
        return isEnabled
    }

    private fun updateSwitches() {
        requireView().findViewById<SwitchMaterial>(R.id.news_switch)!!.isChecked = viewModel.optionOne
        requireView().findViewById<SwitchMaterial>(R.id.reading_switch)!!.isChecked = viewModel.optionTwo
        requireView().findViewById<SwitchMaterial>(R.id.ticket_1_switch)!!.isChecked = viewModel.optionThree
        requireView().findViewById<SwitchMaterial>(R.id.ticket_2_switch)!!.isChecked = viewModel.optionFour
        // The error page is hidden here as well, so a successful retry clears an earlier failure.
        requireView().findViewById<FrameLayout>(R.id.error_page).isVisible = false
        requireView().findViewById<View>(R.id.loading_view).isVisible = false
    }

    fun setUserSegments() {
        viewModel.setUserSegments(requireContext()) {
            if (it) {
                // Only a successful save leaves the screen; on failure the user stays here and
                // chooses retry or close in the dialog.
                findNavController().navigateUp()
            } else {
                CommonDialog()
                    .title(getString(AppR.string.error_title_common))
                    .message(getString(AppR.string.error_message_common))
                    .positiveTitle(getString(AppR.string.error_button_retry))
                    .onPositiveListener(FragmentActionDialogListener(this))
                    .negativeTitle(getString(AppR.string.common_button_close_all))
                    .onNegativeListener(SettingsDialogListener(this))
                    .show(parentFragmentManager)
            }
        }
    }

    /**
     * Toolbar back and system back. Returns true in every state.
     */
    override fun handleBack(): Boolean {
        // Leaves directly while the error page, the loading view or the disabled layout is shown,
        // otherwise saves the settings first
        if (requireView().findViewById<FrameLayout>(R.id.error_page)!!.isVisible ||
            requireView().findViewById<View>(R.id.loading_view).isVisible ||
            !requireView().findViewById<LinearLayout>(R.id.notice_enable_layout).isVisible) {
            findNavController().navigateUp()
        } else {
            // Navigation waits for the save result in setUserSegments, so a failed save keeps the
            // screen open.
            setUserSegments()
        }
        return true
    }
}
