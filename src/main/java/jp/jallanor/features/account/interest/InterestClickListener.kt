/*
 * Routes one click handler to many screens. The integer clickType chosen at construction picks a
 * branch in onClick, and target is cast to the type that branch expects before the branch calls
 * into it. The branches start activities, navigate, show a confirm dialog, record analytics events
 * through AdjustConstants, or invoke callbacks held by adapters. No state is kept between clicks,
 * and each click reads target and clickType afresh. A target whose type doesn't match its
 * clickType makes the cast throw ClassCastException when the view is clicked, not when the
 * listener is built.
 */
package jp.jallanor.features.account.interest

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.collection.dialogs.DeleteDialogListener
import app.collection.dialogs.NoOpDialogListener
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.account.notice.NoticeSettingFragment
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.home.HomeFragment
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.login.LoginActivity
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType
import jp.jallanor.features.reading.adapters.ReadingRoleAssignmentAdapter
import jp.jallanor.features.recommend.RecommendGuidanceActivity
import jp.jallanor.features.recommend.RecommendGuidanceFragment
import jp.jallanor.features.recommend.RecommendSetting2Fragment
import jp.jallanor.features.terms.UsingTermsActivity
import jp.jallanor.features.terms.WebViewActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import app.click.PerformanceAdapter
import app.click.RelatedReadingAdapter
import app.click2.PerformanceInformationAdapter
import app.click2.PerformanceLiveListAdapter
import app.search.SearchRecordsTitleAdapter

/**
 * Shared OnClickListener that dispatches on [clickType] to the matching screen or adapter held in [target].
 */
class InterestClickListener(
    val target: Any,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Values 0 to 13 have their own branch. Every other value, negative ones included, ends in
        // the else branch, which expects a UsingTermsActivity.
        when (clickType) {
            // Saves the user segment groups through the fragment's view model and passes an
            // InterestSetting2Callback bound to the same fragment to handle the result.
            0 -> {
                (target as InterestSetting2Fragment).let { fragment ->
                    fragment.viewModel.setUserSegmentsGroup(fragment.requireContext(), InterestSetting2Callback(fragment))
                }
            }
            1 -> {
                (target as NoticeSettingFragment).let { fragment ->
                    fragment.initGettingUserSegments()
                }
            }
            // Builds a dialog that can't be dismissed by the back key or an outside touch. The
            // positive button only closes it, while the negative button carries the delete
            // confirmation label and hands off to DeleteDialogListener.
            2 -> {
                (target as CollectionTransitionActivity).let { activity ->
                    CommonDialog()
                        .message(activity.getString(R.string.collection_transition_no_login_delete_collection_message))
                        .isCancelable(false)
                        .isCancelOutside(false)
                        .positiveTitle(activity.getString(R.string.search_cancel))
                        .onPositiveListener(NoOpDialogListener.NO_OP)
                        .negativeTitle(activity.getString(R.string.collection_delete_confirm_button))
                        .onNegativeListener(
                            DeleteDialogListener(activity, 0)
                        )
                        .show(activity.supportFragmentManager)
                }
            }
            // Opens AccountActivity from the home screen, using the fragment's context.
            3 -> {
                (target as HomeFragment).let { fragment ->
                    fragment.startActivity(Intent(fragment.requireContext(), AccountActivity::class.java))
                }
            }
            // The adapter-backed branches only forward to the lambdas the adapters hold, so the
            // behavior lives with whoever set those lambdas.
            4 -> (target as PerformanceAdapter).onShowAllClick.invoke()
            5 -> (target as RelatedReadingAdapter).onMoreClick.invoke()
            6 -> (target as NewsDetailActivity).let { activity ->
                activity.isLoginRequested = true
                // The flag is set before the login check begins, so it is already true when
                // checkLoginStatusFlow runs for this activity.
                ApiRepository.checkLoginStatusFlow(activity)
            }
            // Records the no-login event, opens RecommendGuidanceActivity and then finishes the
            // login activity so it leaves the back stack.
            7 -> (target as LoginActivity).let { activity ->
                AdjustConstants.addAdjustEvent(activity, "onboarding_login_nologin", arrayOf())
                activity.startActivity(Intent(activity, RecommendGuidanceActivity::class.java))
                activity.finish()
            }
            8 -> (target as PerformanceInformationAdapter).onTicketClick.invoke()
            // Opens the note as a URL in the browser, using an empty string when note is null,
            // then reports the open with the method given as revue or reading by product type.
            9 -> (target as PerformanceLiveListAdapter).let { adapter ->
                Utils.startBrowser(adapter.context, adapter.note ?: "")
                // The reported URL is truncated to at most 100 characters
                val url = if ((adapter.note ?: "").length > 100) (adapter.note?: "").substring(0, 100) else adapter.note ?: ""
                // For a 150-character note, the event carries only its first 100 characters, while
                // the browser still gets the full note.
                AdjustConstants.addAdjustEvent(
                    adapter.context,
                    "open_external_url",
                    arrayOf(
                        Pair("method", if (adapter.productListType == PerformanceInformationProductListType.REVUE) "revue" else "reading"),
                        Pair("url", url),
                        Pair("fromId", adapter.adjustEventSendId),
                        Pair("fromTitle", adapter.adjustEventSendTitle)
                    )
                )
            }
            // Switches the segmented control to its right half, marking it selected and bold and
            // resetting the left half.
            10 -> (target as ReadingRoleAssignmentAdapter.ReadingRoleAssignmentViewHolder).let { holder ->
                holder.segmentRight.isSelected = true
                holder.segmentLeft.isSelected = false
                holder.segmentLeft.typeface = Typeface.DEFAULT
                holder.segmentRight.typeface = Typeface.DEFAULT_BOLD
                // Shows the cast of the second group, at index 1. When the fold button reads the
                // fold label, the full list is used. Otherwise only entries with alwaysDisplayed
                // true are kept, so a group of 5 with 2 such entries shows 2. A null cast or fewer
                // than two groups gives an empty list.
                val castList = if (holder.foldButton.text == holder.view.context.getString(R.string.common_button_fold)) {
                    holder.getRevueData().cast?.getOrNull(1)?.cast?.toList() ?: ArrayList()
                } else {
                    (holder.getRevueData().cast?.getOrNull(1)?.cast?.toList() ?: ArrayList()).filter { it.alwaysDisplayed == true }
                }
                holder.getCastAdapter().updateCasts(castList)
            }
            // Navigates from the guidance screen to the first setting screen with an empty
            // argument bundle and no navigation options.
            11 -> (target as RecommendGuidanceFragment).let { fragment ->
                fragment.findNavController().navigate(R.id.action_nav_guidance_to_nav_setting_1, Bundle(), null)
            }
            // Records the skip event before the questionnaire is checked through the view model.
            12 -> (target as RecommendSetting2Fragment).let { fragment ->
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "qre_page02_skip", arrayOf())
                fragment.viewModel.onQuestionnaireChecked(fragment.requireContext())
            }
            13 -> (target as SearchRecordsTitleAdapter).clickHandler.invoke()
            else -> (target as UsingTermsActivity).let { activity ->
                val intent = Intent(activity, WebViewActivity::class.java).apply {
                    // WebViewActivity receives its page title and address as the "title" and "url"
                    // extras.
                    putExtra("title", activity.getString(R.string.using_terms_button_title))
                    putExtra("url", "https://theater.example/app/terms/")
                }
                activity.startActivity(intent)
            }
        }
    }

}
