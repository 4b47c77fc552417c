/*
 * Forwards each clicked string to whatever onItemClick the adapter holds at call time.
 */
package jp.jallanor.features.search.adapters

class SearchRecordsBodyItemClickListener(
        private val adapter: SearchRecordsBodyAdapter
) : (String) -> Unit {
    override fun invoke(it: String) {
        adapter.onItemClick.invoke(it)
    }
}
