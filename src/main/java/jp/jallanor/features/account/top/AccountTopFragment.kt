/*
 * Drives the account settings screen: it binds click handlers to each settings row, turns login
 * status changes into view model state, and renders the selected interests as one text block. On
 * every resume it resets the toolbar and starts a login check, and that result comes back through
 * the loginStatus observer set up in afterView, which then picks the view type and reloads the
 * interest settings. parentActivity is assigned in setupAfterActivityCreated and must be set
 * before onResume or onPause use it. On RESULT_OK, handleActivityResult asks the view model to log
 * out and shows a success or error dialog.
 */
package jp.jallanor.features.account.top

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.account.AccountTopActionListener
import app.account.AccountTopClickListener
import app.account.AccountTopPositiveListener
import app.account.AccountTopSettingsListener
import app.callbacks2.CallbackDispatcher
import app.clicks.LiveDataObserver
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EventObserver
import jp.jallanor.views.CommonDialog
import recommend.InterestGroup

class AccountTopFragment : BaseFragment() {

    companion object {
        const val defaultPosition = 0
    }

    /**
     * View states for the screen: NO_LOGIN maps to GUEST and a login ERROR maps to SIMPLE_MEMBER
     * in the login status observer.
     */
    enum class AccountTopViewType {
        GUEST,
        SIMPLE_MEMBER,
        STANDARD_MEMBER,
        ERROR
    }

    override val layoutResId: Int? = R.layout.fragment_account_top
    /**
     * Scoped to the hosting activity, so the login state and loaded data outlive this fragment's
     * view and are shared with other fragments of the same activity.
     */
    val viewModel by activityViewModels<AccountTopViewModel> { ViewModelFactory.factory }
    /**
     * Accessing this before setupAfterActivityCreated has run throws, because it is lateinit.
     */
    lateinit var parentActivity: AccountActivity
    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment reaches the started state.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun onPause() {
        super.onPause()
        parentActivity.toolbar.disableAllActions()
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(requireContext(), "settings_screen", arrayOf(), "AccountTopFragment")
        // Loading is marked again only while the view model's own load is still running; the login
        // check below runs on every resume either way.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
        parentActivity.toolbar.onCloseMode(getString(R.string.settings_title))
        parentActivity.toolbar.setButtonLeftOnClick {
            parentActivity.finish()
        }
        // Runs on every resume; the outcome is not returned here but delivered through
        // ApiRepository.loginStatus, which afterView observes.
        ApiRepository.checkLoginStatusFlow(requireActivity())
    }

    override fun afterView() {
        // Every delivered status sets isLoginStatusChecked. Only LOGIN, ERROR and NO_LOGIN change
        // the stored status. A status outside those three leaves the state alone but still reloads
        // the interest settings.
        ApiRepository.loginStatus.observe(viewLifecycleOwner, EventObserver {
            val context = requireContext()
            viewModel.run {
                isLoginStatusChecked = true
                when (it) {
                    ApiRepository.LoginStatus.LOGIN -> {
                        // Account info is only fetched when the status changes to logged in
                        if (loginStatus != ApiRepository.LoginStatus.LOGIN) {
                            loginStatus = it
                            getAccountInfo()
                        }
                    }
                    // A login error clears the cached account info and shows the SIMPLE_MEMBER
                    // layout rather than the guest layout.
                    ApiRepository.LoginStatus.ERROR -> {
                        loginStatus = it
                        accountInfo = null
                        viewTypeData.value = AccountTopViewType.SIMPLE_MEMBER
                    }
                    ApiRepository.LoginStatus.NO_LOGIN -> {
                        loginStatus = it
                        accountInfo = null
                        viewTypeData.value = AccountTopViewType.GUEST
                    }
                    else -> {}
                }
                // Runs after the status branch for every delivered status, including a repeated
                // LOGIN that skipped the account fetch.
                loadInterestSettings(context)
            }
        })

        // The interest groups feed the summary text, and the detailed interest info goes to a
        // separate observer.
        viewModel.viewType.observe(viewLifecycleOwner, LiveDataObserver(this, 1))
        viewModel.interestGroups.observe(viewLifecycleOwner) { updateInterestsText(it) }
        viewModel.interestInfos.observe(viewLifecycleOwner, AccountTopObserver(this))

        // バインディング
        requireView().findViewById<View>(R.id.account_button)!!.setOnClickListener(AccountTopSettingsListener(this, 0))
        requireView().findViewById<View>(R.id.account_login_layout)!!.setOnClickListener(AccountTopClickListener(this, 2))
        requireView().findViewById<View>(R.id.account_logout_layout)!!.setOnClickListener(AccountTopSettingsListener(this, 3))

        // レコメンド
        requireView().findViewById<View>(R.id.interests_button)!!.setOnClickListener(AccountTopActionListener(this, 3))

        // お知らせ
        requireView().findViewById<View>(R.id.notice_type_layout)!!.setOnClickListener(AccountTopClickListener(this, 3))

        // サポート
        requireView().findViewById<View>(R.id.support_FAQ_layout)!!.setOnClickListener(AccountTopSettingsListener(this, 4))

        // コンテンツ
        requireView().findViewById<View>(R.id.site_home_layout)!!.setOnClickListener(AccountTopActionListener(this, 4))
        requireView().findViewById<View>(R.id.site_guide_layout)!!.setOnClickListener(AccountTopClickListener(this, 4))
        requireView().findViewById<View>(R.id.site_online_layout)!!.setOnClickListener(AccountTopSettingsListener(this, 5))
        requireView().findViewById<View>(R.id.site_stage_layout)!!.setOnClickListener(AccountTopActionListener(this, 5))
        requireView().findViewById<View>(R.id.site_live_layout)!!.setOnClickListener(AccountTopActionListener(this, 0))
        requireView().findViewById<View>(R.id.site_school_layout)!!.setOnClickListener(AccountTopClickListener(this, 0))
        requireView().findViewById<View>(R.id.site_theater_layout)!!.setOnClickListener(AccountTopSettingsListener(this, 1))

        // アカウントについて
        requireView().findViewById<View>(R.id.about_terms_layout)!!.setOnClickListener(AccountTopActionListener(this, 1))
        requireView().findViewById<View>(R.id.about_policy_layout)!!.setOnClickListener(AccountTopClickListener(this, 1))
        requireView().findViewById<View>(R.id.about_license_layout)!!.setOnClickListener(AccountTopSettingsListener(this, 2))
        requireView().findViewById<View>(R.id.delete_account_layout)!!.setOnClickListener(AccountTopActionListener(this, 2))
        // When the activity was opened with openInterestsSetting, the screen jumps straight to the
        // first interest setting page once the view is bound.
        if ((requireActivity() as AccountActivity).openInterestsSetting) {
            findNavController().navigate(R.id.action_to_interest_setting_1, Bundle(), null)
        }
    }

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as AccountActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdjustConstants.addAdjustEvent(requireContext(), "settings_screen", arrayOf())
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 5)
        )
    }

    /**
     * Only a RESULT_OK result starts logout. The callback's boolean picks the dialog: on success
     * the local session is cleared and the close button gets a positive listener; on failure a
     * generic error dialog with no listener is shown.
     */
    fun handleActivityResult(result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                val targetInstance = this
                viewModel.toLogout(requireContext()) {
                    var dialog = CommonDialog()
                    if (it) {
                        DataRepository.isDebug = true
                        ApiRepository.logout(requireContext())
                        dialog = dialog.message(getString(R.string.logout_success_title))
                            .positiveTitle(getString(R.string.common_button_close_all))
                            .onPositiveListener(AccountTopPositiveListener(targetInstance))
                    } else {
                        dialog = dialog.title(getString(R.string.error_title_common))
                            .message(getString(R.string.error_message_common))
                            .positiveTitle(getString(R.string.common_button_close_all))
                    }
                    dialog.show(targetInstance.parentFragmentManager)
                }
            }
    }

    /**
     * The web view destination reads the url, the title and the needJumpBrowser flag from these
     * bundle keys.
     */
    fun openWebView(title: String, url: String, openWithBrowser: Boolean) {
        findNavController().navigate(
            R.id.action_to_web_view,
            bundleOf("url" to url, "title" to title, "needJumpBrowser" to openWithBrowser),
            null
        )
    }

    /**
     * Builds up to three blocks separated by newlines: the selected group names, the "other" text,
     * and the "none" text. A newline goes before a block only when text already precedes it.
     */
    fun updateInterestsText(interestGroups: List<InterestGroup>) {
        // 興味あるグループの更新
        val title = viewModel.run {
            // For example, with groups A and B selected, hasOtherInterest true and hasNoneInterest
            // false, this gives "A\nB", then "A\nB\n", then "A\nB\n" followed by the other text.
            val header = interestGroups.filter { it.selected }.joinToString("\n") { it.name }
            val interestText = if (header.isNotEmpty() && hasOtherInterest)
                header + "\n" else header
            val otherText = if (hasOtherInterest) {
                getString(R.string.recommend_setting_first_other_text)
            } else ""
            val withOtherText = interestText + otherText
            // If no group is selected and only hasNoneInterest is set, withOtherText is empty, so
            // no leading newline is added and the result is just the none text.
            val title = if (withOtherText.isNotEmpty() && hasNoneInterest)
                withOtherText + "\n" else withOtherText
            val noneText = if (hasNoneInterest) {
                getString(R.string.recommend_setting_first_none_text_android)
            } else ""
            return@run title + noneText
        }
        // When nothing is selected and neither flag is set, the built text is empty and the "no
        // selection" label is shown instead.
        requireView().findViewById<TextView>(R.id.interests_group_value)!!.text = title.ifEmpty {
            getString(R.string.settings_cell_no_selected)
        }
    }
}
