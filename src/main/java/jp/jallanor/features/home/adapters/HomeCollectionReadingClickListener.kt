/*
 * Forwards a tapped reading id to the adapter's onReadingClick callback.
 */
package jp.jallanor.features.home.adapters

class HomeCollectionReadingClickListener(
    private val adapter: HomeCollectionAdapter
) : (String) -> Unit {

    override fun invoke(id: String) {
        adapter.onReadingClick.invoke(id)
    }
}
