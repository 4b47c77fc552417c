/*
 * Shows a vertical list of star groups, each with up to two featured stars, using data the view
 * model publishes on groupsEvent. initView sets up the list and observes groupsEvent, building a
 * new StarGroupAdapter for each delivery while keeping the scroll position. onResume logs the
 * screen view, then either posts the groups already held as a new Event or asks the view model to
 * fetch them. onLoadComplete also fetches. onResume and onPause bracket loading with
 * DataRepository.markLoadingStart and markLoadingEnd.
 */
package jp.jallanor.features.performance_star.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.models.GroupsResponseModel
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import app.click.DispatchClickListener
import app.collection2.ClickHandler
import click.ItemClickListener

class PerformanceGroupListTopFragment : BaseFragment() {
    override val layoutResId: Int? = R.layout.fragment_performance_group_list_top

    private val viewModel: PerformanceGroupListTopViewModel by viewModels { ViewModelFactory.factory }
    /**
     * Looks the view up again on every access through requireView, so it works only while the
     * fragment's view exists and throws outside that window.
     */
    private val recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null state means the fragment is being recreated, so the group-list event is sent
        // only on first creation, while onResume logs a screen event on every resume.
        if (savedInstanceState == null) {
            AdjustConstants.addAdjustEvent(requireContext(), "group_list_screen", arrayOf())
        }
    }

    override fun initView() {
        observeApiErrorEvent(viewModel)

        with(recycler_view) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        viewModel.groupsEvent.observe(viewLifecycleOwner, EventObserver {
            // Keep the scroll position while the adapter is replaced
            val layoutManagerState = recycler_view.layoutManager?.onSaveInstanceState()
            // Kenichi groups are not listed on this screen
            recycler_view.adapter = it.groups?.let { StarGroupAdapter(it.filter { group -> group.groupCategory != StarGroupType.KENICHI.category }) }
            layoutManagerState?.let {
                recycler_view.layoutManager?.onRestoreInstanceState(it)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "group_list_screen",
            arrayOf(),
            PerformanceGroupListTopFragment::class.java.simpleName
        )

        // Re-deliver already loaded groups as a fresh event, otherwise load them
        val groups = viewModel.groupsEvent.value?.peekContent()
        // Groups already held take precedence; if there are none and the view model is not ready,
        // nothing is fetched here and the list stays empty until onLoadComplete fetches.
        when {
            groups != null -> {
                viewModel.groupsEvent.value = Event(groups)
            }
            viewModel.isReady() -> {
                viewModel.fetchGroups()
            }
        }

        // A load still running when the screen resumes is marked again, to pair with the
        // markLoadingEnd that onPause calls.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause, whether or not a load was marked as started.
        DataRepository.markLoadingEnd()
    }

    override fun onLoadComplete() {
        viewModel.fetchGroups()
    }

    /**
     * Holds a fixed list; new data replaces the whole adapter rather than updating this one.
     */
    inner class StarGroupAdapter(private val groups: List<GroupsResponseModel.Group>) :
        RecyclerView.Adapter<StarGroupAdapter.StarGroupViewHolder>() {
        override fun onBindViewHolder(holder: StarGroupViewHolder, position: Int) {
            // Inside this block starGroupType, explanation and star come from the bound group, and
            // a bare this is that group, not the adapter.
            with(groups[position]) {
                holder.groupIcon.setImageResource(starGroupType.icon)
                holder.groupName.text = starGroupType.groupName
                holder.groupDescription.text = explanation
                // With no stars the whole star area is hidden; with one only the left card shows;
                // with two or more only the first two are shown, so for three stars star[2] is
                // never displayed.
                if (star.isEmpty()) {
                    holder.starPartLayout.visibility = View.GONE
                } else {
                    holder.starPartLayout.visibility = View.VISIBLE
                    // Glide is tied to the fragment's lifecycle and shows the placeholder until
                    // the small image loads.
                    Glide.with(this@PerformanceGroupListTopFragment)
                        .load(star[0].smallUrl)
                        .placeholder(R.drawable.common_placeholder)
                        .into(holder.leftStarImage)
                    holder.leftStarName.text = star[0].name
                    holder.leftStarTitle.text = star[0].title

                    if (star.size == 1) {
                        holder.cardRight.visibility = View.GONE
                    } else {
                        holder.cardRight.visibility = View.VISIBLE
                        Glide.with(this@PerformanceGroupListTopFragment)
                            .load(star[1].smallUrl)
                            .placeholder(R.drawable.common_placeholder)
                            .into(holder.rightStarImage)
                        holder.rightStarName.text = star[1].name
                        holder.rightStarTitle.text = star[1].title
                    }
                }

                // Every row but the last gets a divider: with 4 groups lastIndex is 3, so rows 0
                // to 2 show it.
                holder.bottomDivider.visibility = if (position != groups.lastIndex) View.VISIBLE else View.GONE
                // Listeners are set again on each bind because holders are reused; each one
                // receives the fragment and the bound group.
                holder.seeAllButton.setOnClickListener(DispatchClickListener(this@PerformanceGroupListTopFragment, this, 7))
                holder.cardLeft.setOnClickListener(ItemClickListener(this@PerformanceGroupListTopFragment, this, 5))
                holder.cardRight.setOnClickListener(ClickHandler(this@PerformanceGroupListTopFragment, this, 2))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarGroupViewHolder {
            // Passing false leaves attaching the row to the RecyclerView, which adds it when
            // needed.
            val view = LayoutInflater.from(context).inflate(R.layout.item_star_group, parent, false)

            return StarGroupViewHolder(view)
        }

        override fun getItemCount(): Int {
            return groups.size
        }

        /**
         * Both cards contain children with the same ids, so those lookups are made within each
         * card instead of the whole row.
         */
        inner class StarGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val groupIcon: ImageView = itemView.findViewById(R.id.star_group_icon)
            val groupName: TextView = itemView.findViewById(R.id.star_group_name)
            val groupDescription: TextView = itemView.findViewById(R.id.star_group_description)
            val starPartLayout: ConstraintLayout = itemView.findViewById(R.id.star_part)

            val cardLeft: CardView = itemView.findViewById(R.id.card_left)
            val cardRight: CardView = itemView.findViewById(R.id.card_right)

            val leftStarImage: ImageView = cardLeft.findViewById(R.id.star_image)
            val leftStarName: TextView = cardLeft.findViewById(R.id.star_name)
            val leftStarTitle: TextView = cardLeft.findViewById(R.id.star_title)

            val rightStarImage: ImageView = cardRight.findViewById(R.id.star_image)
            val rightStarName: TextView = cardRight.findViewById(R.id.star_name)
            val rightStarTitle: TextView = cardRight.findViewById(R.id.star_title)

            val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)
            val seeAllButton: TextView = itemView.findViewById(R.id.star_group_see_all)
        }
    }
}
