/*
 * Lists the news items passed in the "newsInfo" argument in a RecyclerView. Tapping an item opens
 * NewsDetailActivity with that item. onCreate reads the argument before the view exists, and
 * initView then builds the adapter from it. While the fragment is resumed, the toolbar is in
 * news-list mode and its left button pops the parent back stack.
 */
package jp.jallanor.features.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.views.CommonToolbar
import news.ui.NewsAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR

class NewsListFragment : BaseFragment() {
    private val cachedViews: MutableMap<Int, View> = LinkedHashMap()
    private val layoutRes: Int? = AppR.layout.fragment_news_list
    /**
     * Assigned in setupAfterActivityCreated; onPause reads it, so that hook must run first. A host
     * that is not a MainActivity makes the cast at 217 throw.
     */
    lateinit var parentActivity: MainActivity
    /**
     * Starts empty and is replaced in onCreate. It becomes null if the model's news is null, and
     * then initView sets no adapter.
     */
    private var newsList: List<NewsResponseModel.News>? = emptyList()

    fun `_$_clearFindViewByIdCache`() {
        cachedViews.clear()
    }

    // Looks up a view of the fragment's layout, caching it until the view is destroyed.
    fun `_$_findCachedViewById`(i10: Int): View? {
        val map = cachedViews
        var view = map[i10]
        if (view == null) {
            val view2 = getView() ?: return null
            view = view2.findViewById(i10) ?: return null
            map[i10] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        `_$_clearFindViewByIdCache`()
    }

    override val layoutResId: Int?
        get() = layoutRes

    override fun initView() {
        (`_$_findCachedViewById`(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (`_$_findCachedViewById`(R.id.recycler_view) as RecyclerView).adapter = newsList?.let { list ->
            NewsAdapter(requireContext(), list) { newsData ->
                val intent = Intent(requireContext(), NewsDetailActivity::class.java)
                // The whole tapped item is passed under "PARAM_DATA".
                intent.putExtra("PARAM_DATA", newsData)
                requireActivity().startActivity(intent)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Requires a NewsResponseModel under "newsInfo". A missing argument yields null, and the
        // cast then throws.
        val serializable = arguments?.getSerializable("newsInfo")
        newsList = (serializable as NewsResponseModel).news
    }

    /**
     * The toolbar actions are disabled and the back handler cleared when the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).disableAllActions()
        parentActivity.registerBackHandler(null)
    }

    override fun onResume() {
        super.onResume()
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).onNewsListMode(getString(AppR.string.performance_information_page_news_title))
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).setButtonLeftOnClick {
            // Returns to the previous fragment on the parent's back stack.
            parentFragmentManager.popBackStack()
        }
    }

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as MainActivity
    }
}
