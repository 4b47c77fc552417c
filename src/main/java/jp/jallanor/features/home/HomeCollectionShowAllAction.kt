/*
 * Logs the "home_collection_showall" event, then navigates the home fragment's nav controller to
 * the collection destination, passing no arguments and no navigation options.
 */
package jp.jallanor.features.home

import androidx.navigation.fragment.findNavController
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.AdjustConstants

class HomeCollectionShowAllAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(
            fragment.requireContext(),
            "home_collection_showall"
        )
        fragment.findNavController().navigate(R.id.collection_fragment, null, null)
    }
}
