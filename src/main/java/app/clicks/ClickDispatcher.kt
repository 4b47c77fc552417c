/*
 * Routes one click listener class to many screens: each instance pairs a target object with an
 * integer action code, and onClick casts the target to the type that code expects and runs that
 * screen's click behavior. Codes 0 to 15 each have a branch, and any other code is handled as a
 * ticket screen reload. The cast happens only at click time, so a target whose type does not match
 * its code throws ClassCastException then, not at construction.
 */
package app.clicks

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import adapters.LoginButtonAdapter
import adapters.PersonBlockAdapter
import adapters.RelatedArticlesAdapter
import adapters.RevueInfoAdapter
import adapters.TicketAdapter
import app.click.RelatedReadingAdapter
import app.click2.PerformanceInformationAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.interest.InterestSetting1Fragment
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.home.HomeFragment
import jp.jallanor.features.home.adapters.HomeCollectionAdapter
import jp.jallanor.features.image.ImageViewerActivity
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.notification_setting.NotificationSettingActivity
import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment
import jp.jallanor.features.reading.adapters.ReadingRoleAssignmentAdapter.ReadingRoleAssignmentViewHolder
import jp.jallanor.features.recommend.RecommendSetting2Fragment
import jp.jallanor.features.search.SearchTopFragment
import jp.jallanor.features.ticket.TicketFragment
import jp.jallanor.utils.Event

class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {

        when (action) {
            15 -> {
            val fr = target as SearchTopFragment
            fr.run {

                    // The adapters update Event is posted only when the search input holds text;
                    // the STAR search then runs with the input text either way, empty included.
                    if (!TextUtils.isEmpty(requireView().findViewById<AppCompatEditText>(R.id.search_content_input).text)) {
                        searchViewModel.adaptersUpdated.value = Event(Unit)
                    }
                    searchViewModel.setSearchType(SearchTopFragment.SearchType.STAR)
                    updateTypeButtons()
                    performSearch(requireView().findViewById<AppCompatEditText>(R.id.search_content_input).text.toString())
                }
            }

            14 -> {
            (target as RecommendSetting2Fragment).onSaveClick(v)
        }

            13 -> {
            val fr = target as ReadingRoleAssignmentViewHolder
            fr.run {

                    // Selecting the left segment makes it bold. When the fold button shows the
                    // common_button_fold label, the first cast group's full list is shown;
                    // otherwise only entries with alwaysDisplayed true. A null cast list or
                    // missing first group yields an empty list.
                    segmentLeft.isSelected = true
                    segmentRight.isSelected = false
                    segmentLeft.typeface = Typeface.DEFAULT_BOLD
                    segmentRight.typeface = Typeface.DEFAULT
                    val castList = if (foldButton.text == view.context.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.common_button_fold)) {
                        revueData.cast?.getOrNull(0)?.cast?.toMutableList() ?: mutableListOf()
                    } else {
                        revueData.cast?.getOrNull(0)?.cast?.toMutableList()?.filter { it.alwaysDisplayed == true }
                            ?: mutableListOf()
                    }
                    castAdapter.updateCasts(castList)
                }
            }

            12 -> {
            (target as RevueInfoAdapter).onInfoClick.invoke()
        }

            11 -> {
            val fr = target as PersonBlockAdapter
            fr.run {
                // A missing block data or image URL passes an empty string instead of skipping the
                // callback.
                onPersonClick.invoke(personBlock.data?.imageUrl ?: "")

                }
            }

            10 -> {
            (target as RelatedArticlesAdapter).onRelatedAllClick.invoke()
        }

            9 -> {
            (target as LoginButtonAdapter).onLoginClick.invoke()
        }

            // The callback is nullable, so the click does nothing while it is unset.
            8 -> {
            (target as TicketAdapter).callback?.invoke()
        }

            7 -> {
            (target as PerformanceInformationAdapter).onReadingClick.invoke()
        }

            6 -> {
            val fr = target as NotificationTypeSettingFragment
            fr.run {

                    // The cast expects the fragment to sit in NotificationSettingActivity; without
                    // fromStart the activity finishes, with it the flow moves to the next step.
                    val activity = requireActivity() as NotificationSettingActivity
                    if (!activity.fromStart) {
                        requireActivity().finish()
                    } else {
                        navigateNext()
                    }
                }
            }

            5 -> {
            val fr = target as ImageViewerActivity
            fr.run {
                    finish()
                }
            }

            4 -> {
            (target as RelatedReadingAdapter).onLoginClick.invoke()
        }

            3 -> {
            (target as HomeCollectionAdapter).onShowAllClick.invoke()
        }

            2 -> {
            val fr = target as HomeFragment
            fr.run {

                    // Opens NotificationActivity through the fragment's launcher with no launch
                    // options.
                    val intent = Intent(requireContext(), NotificationActivity::class.java)
                    notificationLauncher.launch(intent, null)
                }
            }

            1 -> {
            val fr = target as CollectionTransitionActivity
            fr.run {

                    // loginRequested is set before the login web view is launched with from_start
                    // true.
                    viewModel.loginRequested = true
                    val intent = Intent(this, LoginWebViewActivity::class.java)
                        .putExtra("from_start", true)
                    startForResult.launch(intent, null)
            }
        }

            0 -> {
            val fr = target as InterestSetting1Fragment
            fr.run {

                    // Toggles recommend_none and mirrors the new state into the checkbox and
                    // hasNoneInterest. Choosing none deselects every interest group and notifies
                    // the list range, whose count is 0 when the value is null.
                    val recommendNone = requireView().findViewById<LinearLayout>(R.id.recommend_none)
                    recommendNone.isSelected = !recommendNone.isSelected
                    requireView().findViewById<CheckBox>(R.id.none_checkbox).isChecked = recommendNone.isSelected
                    viewModel.hasNoneInterest = recommendNone.isSelected
                    if (viewModel.hasNoneInterest) {
                        viewModel.interestGroups.value?.forEach {
                            it.selected = false
                        }
                        val adapter = requireView().findViewById<RecyclerView>(R.id.recommend_group_list).adapter
                        adapter?.notifyItemRangeChanged(0, viewModel.interestGroups.value?.size ?: 0)
                    }
                    // interestGroups receives its own current value in both branches, including
                    // when none was just deselected.
                    viewModel.interestGroups.value = viewModel.interestGroups.value
                }
            }

            else -> {
            // Any code without its own branch lands here; clearCache(true) also removes disk cache
            // files before currentUrl is reloaded.
            val fr = target as TicketFragment
            fr.run {

                    requireView().findViewById<WebView>(R.id.web_view).clearCache(true)
                    loadWebView(currentUrl)
                }
            }
        }

    }
}
