/*
 * Shows the news list inside the info screen by observing the view model's news LiveData and
 * binding either a RecyclerView or an empty placeholder. Filters are loaded from onResume when no
 * news is held and the view model is ready, or from onLoadComplete. Filters are edited in
 * FilterActivity, which opens from the parent toolbar's filter button. The shared DataRepository
 * loading mark is ended in onPause and set again in onResume while the view model still reports
 * loading.
 */
package jp.jallanor.features.info.news

import android.content.Intent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import news.ui.NewsAdapter
import app.listeners.ViewModelFactory
import app.callbacks2.CallbackDispatcher

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.filter.FilterActivity
import jp.jallanor.features.info.InfoFragment
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.views.CommonToolbar

class InfoNewsListTopFragment : BaseFragment() {
    override val layoutResId: Int? = R.layout.fragment_info_news_list_top

    val viewModel by viewModels<InfoNewsListTopViewModel> { ViewModelFactory.factory }
    // Registered at construction, as the Activity Result API requires. Every result, including a
    // cancel, is passed to CallbackDispatcher kind 9, which applies the returned filters.
    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 9))

    /**
     * The layout manager is set here before any news is bound, because bindNewsList saves and
     * restores its state.
     */
    override fun afterView() {
        // The flag is cleared after the event, so the list event is sent only on the first
        // afterView for this view model.
        if (viewModel.showAll) {
            AdjustConstants.addAdjustEvent(requireContext(), "newslist_screen", arrayOf())
            viewModel.showAll = false
        }

        observeApiErrorEvent(viewModel)

        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(requireContext())

        viewModel.newsLiveData.observe(this) {
            bindNewsList(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "newslist_screen",
            arrayOf(),
            InfoNewsListTopFragment::class.java.simpleName
        )

        // onPause ended the shared loading mark, so it is set again if a request is still running.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }

        (parentFragment as InfoFragment).requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!
            .setButtonFilterOnClick {
                val intent = Intent(requireContext(), FilterActivity::class.java)
                intent.putExtra("FILTER_MODEL", viewModel.filters.toTypedArray())
                filterLauncher.launch(intent)
            }

        // Filters are not reloaded when news is already held; if the view model is not ready yet,
        // onLoadComplete loads them instead.
        if (viewModel.newsLiveData.value == null && viewModel.isReady()) {
            viewModel.loadFilters(requireContext())
        }
    }

    override fun onPause() {
        super.onPause()

        DataRepository.markLoadingEnd()
    }

    override fun onLoadComplete() {
        viewModel.loadFilters(requireContext())
    }

    private fun bindNewsList(news: List<NewsResponseModel.News>) {
        val recycler_view = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // An empty list shows the placeholder and leaves the previous adapter in place.
        recycler_view.isVisible = news.isNotEmpty()
        requireView().findViewById<View>(R.id.news_list_empty)!!.isVisible = news.isEmpty()
        if (news.isNotEmpty()) {
            // Keep the scroll position when the adapter is replaced
            val recyclerViewState = recycler_view.layoutManager?.onSaveInstanceState()
            recycler_view.adapter = NewsAdapter(requireContext(), news) {
                val intent = Intent(requireContext(), NewsDetailActivity::class.java)
                intent.putExtra("PARAM_DATA", it)
                requireActivity().startActivity(intent)
            }
            if (recyclerViewState != null) {
                recycler_view.layoutManager?.onRestoreInstanceState(recyclerViewState)
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
