/*
 * Shows a two-column grid of related reading items passed in through the fragment arguments, and
 * opens the tapped item in a ReadingFragment in the same host container. Each tap first sends an
 * analytics event with the source id and title and the tapped id and title, then pushes the new
 * fragment onto the back stack. Four origin flags travel with it: fromSearch, fromNotice,
 * fromDynamicLink and from_notification. They are copied into the next fragment's arguments, and
 * setupAfterActivityCreated uses them to decide which activity type the host is cast to. The back
 * handler is registered in onResume and cleared in onPause, so parentActivity must be assigned
 * before the first onResume.
 */
package jp.jallanor.features.reading.related

import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionModel
import jp.jallanor.models.CollectionType
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.views.CommonToolbar

class ReadingRelatedFragment : BaseFragment(), BaseActivity.BackHandler {

    private var layoutId: Int? = R.layout.fragment_reading_related
    private lateinit var parentActivity: BaseActivity

    override val layoutResId: Int?
        get() = layoutId

    override fun initView() {
        // When the arguments hold no array, the list falls back to empty and the grid shows
        // nothing. The same list is searched later to find the tapped item's title.
        val list = arguments?.getParcelableArray("ARG_READING_RELATED_MODELS")?.toList() as? List<CollectionInnerModel.CollectionReading> ?: emptyList()
        val adjustEventSendId = arguments?.getString("adjustEventSendId") ?: ""
        val adjustEventSendTitle = arguments?.getString("adjustEventSendTitle") ?: ""
        val adapter = CollectionListAdapter(requireContext()) {
            // The event is only sent for a non-empty id, but navigation below still runs. If the
            // id is not in the list, the title falls back to an empty string.
            if (!TextUtils.isEmpty(it)) {
                AdjustConstants.addAdjustEvent(
                    requireContext(),
                    "revue_detail_relatedreading", arrayOf(
                        "fromId" to adjustEventSendId,
                        "fromTitle" to adjustEventSendTitle,
                        "id" to it,
                        "title" to (list.find { i -> i.id == it }?.title ?: "")
                    )
                )
            }
            // Replacing inside nav_host_fragment and adding the transaction to the back stack lets
            // popBackStack return to this list.
            parentFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, ReadingFragment().apply {
                    arguments = bundleOf("ARG_READING_MATERIAL_ID" to it).apply {
                        // Forwarding the flags lets the opened fragment resolve the same host
                        // activity. A flag that is absent is forwarded as false.
                        putBoolean("fromSearch", this@ReadingRelatedFragment.arguments?.getBoolean("fromSearch") ?: false)
                        putBoolean("fromNotice", this@ReadingRelatedFragment.arguments?.getBoolean("fromNotice") ?: false)
                        putBoolean(
                            "fromDynamicLink",
                            this@ReadingRelatedFragment.arguments?.getBoolean("fromDynamicLink") ?: false
                        )
                        putBoolean(
                            "from_notification",
                            this@ReadingRelatedFragment.arguments?.getBoolean("from_notification") ?: false
                        )
                    }
                })
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commit()
        }
        // Two vertical columns; the adapter receives each reading wrapped as a READING-typed
        // CollectionModel.
        requireView().findViewById<RecyclerView>(R.id.list)!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.list)!!.adapter = adapter
        adapter.setItems(list.map { CollectionModel(CollectionType.READING, it) })

        // Uses the caller's ReadingRelatedTitle when given, otherwise the default related-articles
        // string.
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!.onTitleMode(
            arguments?.getString("ReadingRelatedTitle") ?: getString(R.string.info_reading_gallery_related_articles_text),
            true
        )
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!.setButtonLeftOnClick {
            parentFragmentManager.popBackStack()
        }
    }
    /**
     * Pops this fragment, the same as the toolbar's left button, and returns true.
     */
    override fun handleBack(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun setupAfterActivityCreated() {
        // The branches are checked in order and the first match wins. For example, with
        // fromDynamicLink and fromSearch both true, the host is cast to DynamicLinkActivity. If
        // the real host is a different type, the cast throws ClassCastException.
        parentActivity = when {
            arguments?.getBoolean("fromDynamicLink") == true -> {
                // 動的リンクから参照された場合
                requireActivity() as DynamicLinkActivity
            }

            arguments?.getBoolean("fromSearch") == true -> {
                // 検索から参照された場合
                requireActivity() as SearchActivity
            }
            arguments?.getBoolean("fromNotice") == true -> {
                requireActivity() as NoticeReceiveActivity
            }

            arguments?.getBoolean("from_notification") == true -> {
                // 通知一覧から参照された場合
                requireActivity() as NotificationActivity
            }
            else -> {
                requireActivity() as MainActivity
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the lateinit parentActivity, which throws if setupAfterActivityCreated has not run
        // yet.
        parentActivity.registerBackHandler(this)
    }

    override fun onPause() {
        super.onPause()
        // Registering null removes this fragment as the back handler while it is not in the
        // foreground.
        parentActivity.registerBackHandler(null)
    }

    companion object {
        const val defaultPosition: Int = 0
    }
}
