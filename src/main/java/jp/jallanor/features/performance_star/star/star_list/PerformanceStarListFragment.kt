/*
 * Shows a vertical list of stars for one group category, taken from the navigation arguments, and
 * logs screen events for that category. The fragment observes the view model's starEvents and, on
 * each new event, builds a StarAdapter over the response's starGroup. The view model fetches on
 * demand and posts each result as a one-shot Event. When the view is recreated, the last response
 * is posted again instead of fetching again. Otherwise fetching starts at once if the view model
 * is ready, or later in onLoadComplete. onResume and onPause tie the repository's loading marks to
 * the view model's loading state.
 */
package jp.jallanor.features.performance_star.star.star_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ItemClickListener
import com.bumptech.glide.Glide
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.main.MainActivity
import jp.jallanor.models.StarGroupType
import jp.jallanor.models.StarResponseModel
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.DimensUtilKt.dpToPx
import jp.jallanor.views.CommonToolbar
import navargs.StarListArgs

class PerformanceStarListFragment : BaseFragment() {

    override val layoutResId: Int? = R.layout.fragment_performance_star_list
    private val args: StarListArgs by navArgs()
    private val viewModel: PerformanceStarListViewModel by viewModels { ViewModelFactory.factory }
    /**
     * Set in setupAfterActivityCreated and used only by the toolbar's left button; the cast fails
     * if the host is not MainActivity.
     */
    private lateinit var parentActivity: MainActivity

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as MainActivity
    }

    override fun initView() {
        observeApiLoadingEvent(viewModel)
        observeApiErrorEvent(viewModel)

        val rvList: RecyclerView = requireView().findViewById(R.id.recycler_view)
        rvList.layoutManager = LinearLayoutManager(requireContext())

        // If the response has no starGroup, the adapter is set to null and the list is cleared.
        viewModel.starEvents.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                it.starGroup?.let { it1 -> StarAdapter(requireContext(), it1) }
        })
        // peekContent returns the last response even if it was already handled. Wrapping it in a
        // new Event delivers it again to the new view's observer, and the return skips a second
        // fetch.
        viewModel.starEvents.value?.peekContent()?.let {
            viewModel.starEvents.value = Event(it)
            return
        }

        // If the view model is not ready yet, the fetch waits until onLoadComplete.
        if (viewModel.isReady()) {
            viewModel.fetchStars(listOf(args.groupCategory))
        }
    }

    override fun onLoadComplete() = viewModel.fetchStars(listOf(args.groupCategory))


    override fun onResume() {
        super.onResume()

        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "star_list_screen",
            arrayOf("group_category" to args.groupCategory),
            this::class.java.simpleName
        )

        // A category that matches no StarGroupType falls back to FLOWER for the toolbar title.
        val selectedGroupType =
            StarGroupType.values().find { it.category == args.groupCategory } ?: StarGroupType.FLOWER
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
            .onPerformanceStarListMode( selectedGroupType.groupName)
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonLeftOnClick {
            parentActivity.isNavigationHandled()
        }

        // A request still in flight when the screen returns re-marks loading in the repository;
        // this pairs with markLoadingEnd in onPause.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    override fun onPause() {
        super.onPause()
        DataRepository.markLoadingEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, so a restored fragment does not log the event again.
        if (savedInstanceState == null) {
            AdjustConstants.addAdjustEvent(
                requireContext(),
                "star_list_screen",
                arrayOf("group_category" to args.groupCategory)
            )
        }
    }

    //region Inner Class
    inner class StarAdapter(
        val context: Context,
        val groups: List<StarResponseModel.StarGroup>,
    ) :
        RecyclerView.Adapter<StarAdapter.StarViewHolder>() {
        inner class StarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val smallImage: ImageView = view.findViewById(R.id.star_small_img)
            val nameView: TextView = view.findViewById(R.id.star_name)
            val alphabetView: TextView = view.findViewById(R.id.star_alphabet_name)
            val itemLayout: ConstraintLayout =
                view.findViewById(R.id.item_performance_star_layout)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarViewHolder {
            return StarViewHolder(
                LayoutInflater.from(this@PerformanceStarListFragment.context)
                    .inflate(R.layout.item_performance_star, parent, false)
            )
        }

        override fun onBindViewHolder(holder: StarViewHolder, position: Int) {
            val groupItem = groups[position]
            // Holders are recycled, so both margins are set again on every bind.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // With 3 items, position 0 gets 32dp top and 7dp bottom, position 1 gets 7dp and 7dp,
            // and position 2 gets 7dp top and 32dp bottom. A single item gets 32dp on both sides.
            layoutParams.setMargins(
                0,
                if (position == 0) dpToPx(32f, context).toInt() else dpToPx(7f, context).toInt(),
                0,
                if (position == groups.size - 1) dpToPx(32f, context).toInt() else dpToPx(7f, context).toInt()
            )
            holder.itemLayout.layoutParams = layoutParams

            Glide.with(this@PerformanceStarListFragment)
                .load(groupItem.smallUrl)
                .placeholder(R.drawable.common_placeholder)
                .into(holder.smallImage)

            holder.nameView.text = groupItem.name
            holder.alphabetView.text = groupItem.alphabetName

            holder.itemLayout.setOnClickListener(ItemClickListener(this@PerformanceStarListFragment, groupItem, 6))
        }

        override fun getItemCount(): Int {
            return groups.size
        }
    }
    //endregion
}
