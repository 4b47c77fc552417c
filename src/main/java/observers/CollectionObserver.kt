package observers

import androidx.lifecycle.Observer
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter
import jp.jallanor.features.info.reading.InfoReadingTopFragment
import jp.jallanor.models.CollectionModel

/**
 * Shows the reading list's collections in the adapter, then puts the list back at the position the
 * fragment recorded last.
 */
class CollectionObserver(
    private val fragment: InfoReadingTopFragment,
    private val adapter: CollectionListAdapter
) : Observer<List<CollectionModel>> {
    override fun onChanged(value: List<CollectionModel>) {
        adapter.setItems(value)
        fragment.savedState?.let { fragment.layoutManager.onRestoreInstanceState(it) }
    }
}
