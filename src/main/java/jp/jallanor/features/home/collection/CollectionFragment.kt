/*
 * Shows a two-column staggered list of collection items from the view model and switches between
 * that list and an empty-state layout. Tapping an item opens a performance, star or reading
 * fragment, or starts the news detail activity. initData binds the views and observers once for
 * each view. Every onResume re-applies the toolbar handlers and starts a load: the first resume
 * calls getCollectionList, and later resumes call loadCollectionData. onPause disables all toolbar
 * actions. The filter button starts FilterActivity through a launcher registered when the fragment
 * is built, and its result goes to DispatchingCallback.
 */
package jp.jallanor.features.home.collection

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callbacks.DispatchingCallback
import app.listeners.ViewModelFactory
import androidx.navigation.fragment.findNavController
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.filter.FilterActivity
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.repositories.DataRepository
import jp.jallanor.views.CommonToolbar

class CollectionFragment : BaseFragment() {

    override val layoutResId: Int? = R.layout.fragment_collection
    /**
     * The view model is scoped to the fragment rather than its view, so isFirstLoad and the
     * LiveData values outlive view recreation.
     */
    val viewModel by viewModels<CollectionViewModel> { ViewModelFactory.factory }

    /**
     * 絞り込み画面結果を受け取るランチャー
     */
    private val filterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), DispatchingCallback(this, 11)
    )

    override fun initData(savedInstanceState: Bundle?) {

        this.requireView()
            .findViewById<CommonToolbar>(R.id.common_toolbar)
            .onFilterMode(getString(R.string.collection))

        observeApiErrorEvent(viewModel)

        // The list and the empty layout both stay hidden until showEmptyMessageLiveData emits, so
        // neither shows before the view model decides which one applies.
        this.requireView().findViewById<LinearLayout>(R.id.no_data_layout).visibility =
            View.GONE
        this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans when the
        // columns end up with uneven heights.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        this.requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            manager

        // The four lambdas handle, in order, a revue id, a star id, a news object and a reading
        // id.
        val listAdapter = CollectionListAdapter(
            requireContext(), true,
            { revueId ->
                val fragment = PerformanceInformationFragment()
                val bundle = Bundle()
                bundle.putString("revueId", revueId)
                // Each key must match what the target fragment reads, and the star detail fragment
                // uses a differently named key for the same flag.
                bundle.putBoolean("NEED_POP_BACKSTACK", true)
                fragment.arguments = bundle
                openFragment(fragment)
            },
            { starId ->
                val fragment = PerformanceStarDetailFragment()
                val bundle = Bundle()
                bundle.putString("starId", starId)
                bundle.putBoolean("ARG_NEED_POP_BACKSTACK", true)
                fragment.arguments = bundle
                openFragment(fragment)
            },
            { news ->
                val intent = Intent(requireContext(), NewsDetailActivity::class.java)
                // The news object goes in as an extra, so its type must be one that
                // Intent.putExtra accepts.
                intent.putExtra("PARAM_DATA", news)
                requireActivity().startActivity(intent)
            },
            { tid ->
                val fragment = ReadingFragment()
                val bundle = Bundle()
                bundle.putString("ARG_READING_MATERIAL_ID", tid)
                fragment.arguments = bundle
                openFragment(fragment)
            }
        )

        this.requireView().findViewById<RecyclerView>(R.id.list).adapter = listAdapter

        this.requireView().findViewById<LinearLayout>(R.id.no_data_layout).visibility =
            View.GONE
        this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE

        // Filtering stays off until a list arrives, and the observer turns it on only for a
        // non-empty list.
        this.requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
            .setFilterEnable(false)

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not end up with duplicate observers.
        viewModel.collectionListLiveData.observe(this.viewLifecycleOwner) { list ->
            listAdapter.setItems(list)

            this.requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
                .setFilterEnable(list.isNotEmpty())
        }

        viewModel.showEmptyMessageLiveData.observe(this.viewLifecycleOwner) { show ->
            this.requireView().findViewById<LinearLayout>(R.id.no_data_layout).visibility =
                if (show) View.VISIBLE else View.GONE
            this.requireView().findViewById<RecyclerView>(R.id.list).visibility =
                if (show) View.GONE else View.VISIBLE
        }
    }

    // Fragmentスタックの先頭に新しいFragmentを追加する関数
    fun openFragment(fragment: BaseFragment) {
        parentFragmentManager.commit {
            // The new fragment replaces this one in the nav_host_fragment container, and the back
            // stack entry makes Back return here.
            replace(R.id.nav_host_fragment, fragment)
            addToBackStack(null)
            setReorderingAllowed(true)
        }
    }

    override fun onResume() {
        super.onResume()

        this.requireView()
            .findViewById<CommonToolbar>(R.id.common_toolbar)
            .onFilterMode(getString(R.string.collection))

        this.requireView()
            .findViewById<CommonToolbar>(R.id.common_toolbar)
            .setFilterEnable(!viewModel.collectionListLiveData.value.isNullOrEmpty())

        // The handlers are set again on every resume because onPause calls disableAllActions.
        this.requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonLeftOnClick {
            findNavController().popBackStack()
        }

        this.requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonFilterOnClick {
            val intent = Intent(requireContext(), FilterActivity::class.java)
            // The current filter list is sent as an array, and the filtered result comes back
            // through filterLauncher.
            intent.putExtra("FILTER_MODEL", viewModel.getFilterList().toTypedArray())
            filterLauncher.launch(intent)
        }

        // 起動時の最初の1回だけ画面ロードで行う初期ロードを実施
        if (viewModel.isFirstLoad) {
            viewModel.isFirstLoad = false
            // The flag is cleared before the call, so every later resume takes the reload branch
            // whatever this call returns.
            viewModel.getCollectionList(requireContext())
        } else {
            // 初期ロード済みの場合はデータを再読み込みする
            viewModel.loadCollectionData(requireContext())
        }
    }

    override fun setupAfterActivityCreated() {
        // The host activity must be MainActivity, or this cast throws ClassCastException.
        val act = requireActivity() as MainActivity
    }

    override fun onLoadComplete() {
        // A finished load asks again for the full list through the same call the first resume
        // uses.
        viewModel.getCollectionList(requireContext())
    }

    override fun onPause() {
        super.onPause()
        // Loading is marked as ended when the screen stops being in the foreground.
        DataRepository.markLoadingEnd()

        this.requireView().findViewById<CommonToolbar>(R.id.common_toolbar).disableAllActions()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
