package recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R

/**
 * One checkbox row per information category. Like RecommendGroupAdapter, the flag lives on the item
 * and the list is set again after each change so that its observers see it.
 */
class SegmentAdapter(
    val context: Context,
    val categories: MutableLiveData<List<CategoryItem>>
) : RecyclerView.Adapter<SegmentAdapter.SegmentViewHolder>() {

    class SegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder =
        SegmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_info, parent, false))

    override fun getItemCount(): Int = categories.value?.size ?: 0

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        val item = (categories.value ?: emptyList())[position]
        holder.checkBox.text = context.getString(item.titleRes)
        holder.checkBox.isChecked = item.selected
        holder.checkBox.setOnClickListener {
            item.selected = holder.checkBox.isChecked
            categories.value = categories.value
        }
    }
}
