/*
 * Lays out items in a two-column vertical staggered grid.
 */
package jp.jallanor.features.home.adapters

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class HomeCollectionLayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {

    /**
     * Auto-measure stays on for wrap_content sizing.
     */
    override fun isAutoMeasureEnabled() = true
}
