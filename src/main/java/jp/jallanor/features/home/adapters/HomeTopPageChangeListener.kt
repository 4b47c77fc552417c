/*
 * Jumps the holder's imageViewPager to the given position, with smooth scrolling off.
 */
package jp.jallanor.features.home.adapters

class HomeTopPageChangeListener(
    private val holder: HomeTopAdapter.HomeTopViewHolder
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        holder.imageViewPager.setCurrentItem(position, false)
    }
}
