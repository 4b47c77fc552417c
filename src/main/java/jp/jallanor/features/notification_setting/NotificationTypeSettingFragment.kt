/*
 * Shows a screen of four notification switches, each set from a view model shared with the host
 * activity, plus a main button whose label and click listener depend on the Android version.
 * Opening the view shows the loading view and asks for account info, and the callback hides it
 * again and shows or hides the linked-account rows. Saving segments reports success or failure to
 * a callback. On success the activity either finishes or moves on to the collection flow; on
 * failure a retry dialog appears.
 */
package jp.jallanor.features.notification_setting

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.clicks.ClickDispatcher
import com.google.android.material.switchmaterial.SwitchMaterial
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.repositories.DataRepository
import jp.jallanor.views.CommonDialog
import notification.listeners.DialogDismissListener
import notification.listeners.ItemCheckListener
import notification.listeners.LoadingObserver
import notification.listeners.OptionCheckListener
import notification.listeners.SettingClickListener
import notification.listeners.SettingsNavigateListener
import notification.listeners.SkipSettingClickListener
import listeners.StartActivityResultListener
import notification.listeners.SwitchCheckListener

class NotificationTypeSettingFragment : BaseFragment() {
    companion object {
        const val initialFlag = 0
    }

    override val layoutResId: Int? = R.layout.fragment_notification_type_setting

    /**
     * Registered as a property initializer, so it runs when the fragment is built; registration
     * must happen before the fragment starts. The result goes to StartActivityResultListener.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), StartActivityResultListener(this))
    lateinit var viewModel: NotificationTypeSettingViewModel
    override fun afterView() {
        // The view model comes from the activity's store, so it outlives this fragment's view and
        // is shared with anything else in the activity that asks for the same class.
        viewModel = ViewModelProvider(
            requireActivity().viewModelStore,
            ViewModelFactory.factory,
            requireActivity().defaultViewModelCreationExtras
        ).get(NotificationTypeSettingViewModel::class.java)

        // Uses the view's lifecycle, so the observer is removed when the view is destroyed, not
        // when the fragment is.
        DataRepository.loadingState.observe(viewLifecycleOwner, LoadingObserver(this))

        // Stays visible until applyAccountLinkState runs for the account info request below.
        requireView().findViewById<View>(R.id.loading_view).visibility = View.VISIBLE
        viewModel.getAccountInfo(::applyAccountLinkState)

        requireView().findViewById<SwitchMaterial>(R.id.news_switch).let { switch ->
            switch.isChecked = viewModel.firstSegmentEnabled
            // SwitchCheckListener serves both this switch and ticket_2_switch; the second argument
            // (0 here, 1 there) tells them apart.
            switch.setOnCheckedChangeListener(SwitchCheckListener(this, 0))
        }
        requireView().findViewById<SwitchMaterial>(R.id.reading_switch).let { switch ->
            switch.isChecked = viewModel.secondSegmentEnabled
            switch.setOnCheckedChangeListener(ItemCheckListener(this))
        }
        requireView().findViewById<SwitchMaterial>(R.id.ticket_1_switch).let { switch ->
            switch.isChecked = viewModel.thirdSegmentEnabled
            switch.setOnCheckedChangeListener(OptionCheckListener(this))
        }
        requireView().findViewById<SwitchMaterial>(R.id.ticket_2_switch).let { switch ->
            switch.isChecked = viewModel.fourthSegmentEnabled
            switch.setOnCheckedChangeListener(SwitchCheckListener(this, 1))
        }

        val apiVersion = Build.VERSION.SDK_INT
        // On API 33 (TIRAMISU) and newer, the button uses SettingClickListener and the skip button
        // below is visible. On older versions it uses SkipSettingClickListener and the skip button
        // is gone.
        requireView().findViewById<TextView>(R.id.to_push_approval_button).let { button ->
            button.setOnClickListener(
                if (apiVersion >= Build.VERSION_CODES.TIRAMISU) {
                    button.text = getString(R.string.notice_type_first_button_title)
                    SettingClickListener(this, 1)
                } else {
                    button.text = getString(R.string.notification_setting_first_button_title)
                    SkipSettingClickListener(this, 1)
                }
            )
        }
        requireView().findViewById<TextView>(R.id.skip_setting_button).let { button ->
            button.visibility =
                if (apiVersion >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE
            button.setOnClickListener(ClickDispatcher(this, 6))
        }
    }
    private fun applyAccountLinkState(is_utaNetIdLinked: Boolean) {
        // The callback can arrive after the view is destroyed; without this return, requireView
        // would throw.
        if (view == null) return
        requireView().findViewById<FrameLayout>(R.id.friend_limit).visibility =
            if (is_utaNetIdLinked) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.ticket_1_divider).visibility =
            if (is_utaNetIdLinked) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.loading_view).visibility = View.GONE
    }

    fun setUserSegments() {
        val context = requireContext()
        // On success, the fromStart flag chooses the next step: false finishes the activity, and
        // true continues through navigateNext. On failure, a dialog offers retry or close.
        val setSegmentsCallback = { success: Boolean ->
            if (success) {
                // The cast requires the host activity to be NotificationSettingActivity.
                if (!(requireActivity() as NotificationSettingActivity).fromStart) {
                    requireActivity().finish()
                } else {
                    navigateNext()
                }
            } else {
                CommonDialog()
                    .title(getString(R.string.error_title_common))
                    .message(getString(R.string.error_message_common))
                    .positiveTitle(getString(R.string.error_button_retry))
                    .onPositiveListener(DialogDismissListener(this))
                    .negativeTitle(getString(R.string.common_button_close_all))
                    .onNegativeListener(SettingsNavigateListener(this))
                    .let { dialog -> dialog.show(parentFragmentManager) }
            }
        }
        viewModel.setUserSegments(context, setSegmentsCallback)
    }

    override fun onResume() {
        super.onResume()
        // Relies on afterView having set viewModel. If a request is still running on return, it
        // marks the shared loading state again so the loading UI matches.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    fun navigateNext() {
        val collectionList = DataRepository.getSavedCollectionModels()
        // If no collections are saved, it asks the view model to fetch the list and does not
        // navigate. Otherwise it opens CollectionTransitionActivity and finishes this one.
        if (collectionList.isEmpty()) {
            viewModel.getCollectionList()
        } else {
            requireActivity().startActivity(
                Intent(requireActivity(), CollectionTransitionActivity::class.java)
            )
            requireActivity().finish()
        }
    }
}
