/*
 * Shows selectable interest groups as cards in a two-column grid backed by a LiveData list.
 * Tapping a card flips the selected flag on the group object itself, updates the card and reposts
 * the same list so observers see the change. A null list is treated as empty.
 */
package recommend

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.DimensUtilKt

class RecommendGroupAdapter(
    val context: Context,
    val groups: MutableLiveData<List<InterestGroup>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.group_checkbox)
        val icon: ImageView = view.findViewById(R.id.group_icon)
        val nameText: TextView = view.findViewById(R.id.group_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_recommend_card, parent, false)
        return GroupViewHolder(view)
    }

    override fun getItemCount(): Int = groups.value?.size ?: 0

    /**
     * The lint suppression covers the click listener using the position captured at bind time
     * rather than asking the holder for its current one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder as GroupViewHolder
        val group = (groups.value ?: emptyList())[position]
        
        // Set item click listener for the whole card
        holder.itemView.setOnClickListener {
            // Selection lives on the model, so a recycled holder rebinds to the right state from
            // the lines below.
            group.selected = !group.selected
            holder.itemView.isSelected = group.selected
            holder.checkBox.isChecked = group.selected

            // Update LiveData to notify observers
            groups.postValue(groups.value)
            notifyItemChanged(position)
        }
        
        // Update UI based on selection state
        holder.itemView.isSelected = group.selected
        holder.checkBox.isChecked = group.selected
        holder.icon.setImageResource(group.iconRes)
        holder.nameText.text = group.name

        // Add a margin after the items of the left column
        if (position % 2 == 0) {
            // Even positions are the left column of the two-column grid; odd positions have the
            // margin cleared below.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Left-column cards get an 8 dp end margin, converted to pixels by dpToPx.
            layoutParams.marginEnd = DimensUtilKt.dpToPx(8f, context).toInt()
            holder.itemView.layoutParams = layoutParams
        } else {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The reset matters because a recycled view may still carry the margin from an earlier
            // left-column position.
            layoutParams.marginEnd = 0
            holder.itemView.layoutParams = layoutParams
        }
    }

}
