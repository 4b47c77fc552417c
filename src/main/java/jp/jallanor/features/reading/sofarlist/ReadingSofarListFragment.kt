/*
 * Lists the performances carried in the ARG_SOFAR_LIST argument in a vertical list. Tapping a row
 * opens PerformanceInformationFragment in the shared host container and puts it on the back stack.
 * The tapped value is passed as revueId, NEED_POP_BACKSTACK is set to true, and the origin flags
 * are copied over. The same flags choose which activity type setupAfterActivityCreated casts the
 * host to; that activity receives this fragment as back handler between onResume and onPause. Back
 * presses and the toolbar's left button both pop the back stack.
 */
package jp.jallanor.features.reading.sofarlist

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SofarListAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.views.CommonToolbar

class ReadingSofarListFragment : BaseFragment(), BaseActivity.BackHandler {

    private var layoutId: Int? = R.layout.fragment_reading_sofar_list
    private lateinit var parentActivity: BaseActivity

    override val layoutResId: Int?
        get() = layoutId

    override fun initView() {
        // Each element is cast to SofarData, so an element of another Parcelable type throws
        // ClassCastException. A missing array gives an empty list.
        val list = arguments?.getParcelableArray("ARG_SOFAR_LIST")
            ?.map { it as ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData } ?: emptyList()
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!.onTitleMode(getString(R.string.reading_detail_works_performed_so_far_text), true)
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!.setButtonLeftOnClick {
            parentFragmentManager.popBackStack()
        }
        requireView().findViewById<RecyclerView>(R.id.list)!!.layoutManager = LinearLayoutManager(requireContext())
        // The callback's argument becomes revueId in the next fragment's arguments.
        val adapter = SofarListAdapter(list, false) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, PerformanceInformationFragment().apply {
                    arguments = bundleOf("revueId" to it).apply {
                        putBoolean("NEED_POP_BACKSTACK", true)
                        // Origin flags are copied so the opened fragment can cast to the same host
                        // activity. Flags that are absent are forwarded as false.
                        putBoolean("fromSearch", this@ReadingSofarListFragment.arguments?.getBoolean("fromSearch") ?: false)
                        putBoolean(
                            "fromDynamicLink",
                            this@ReadingSofarListFragment.arguments?.getBoolean("fromDynamicLink") ?: false
                        )
                        putBoolean(
                            "fromNotice",
                            this@ReadingSofarListFragment.arguments?.getBoolean("fromNotice") ?: false
                        )
                        putBoolean(
                            "from_notification",
                            this@ReadingSofarListFragment.arguments?.getBoolean("from_notification") ?: false
                        )
                    }
                })
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commit()
        }
        // The adapter is attached after the layout manager set above.
        requireView().findViewById<RecyclerView>(R.id.list)!!.adapter = adapter
    }

    /**
     * Pops this fragment, the same as the toolbar's left button, and returns true.
     */
    override fun handleBack(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun setupAfterActivityCreated() {
        // The first matching flag wins. Here fromSearch is checked before fromDynamicLink, so with
        // both flags true the host is cast to SearchActivity. A mismatched host throws
        // ClassCastException.
        parentActivity = when {
            arguments?.getBoolean("fromSearch") == true -> {
                // 検索から参照された場合
                requireActivity() as SearchActivity
            }
            arguments?.getBoolean("fromDynamicLink") == true -> {
                // 動的リンクから参照された場合
                requireActivity() as DynamicLinkActivity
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
        // Relies on parentActivity having been assigned in setupAfterActivityCreated; a lateinit
        // read before that throws.
        parentActivity.registerBackHandler(this)
    }

    override fun onPause() {
        super.onPause()
        // Passing null clears the registration while this fragment is paused.
        parentActivity.registerBackHandler(null)
    }

    companion object {
        const val defaultPosition: Int = 0
    }
}
