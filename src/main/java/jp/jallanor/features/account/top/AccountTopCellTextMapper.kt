/*
 * Maps a category item to its display text by resolving the item's string resource through the
 * fragment.
 */
package jp.jallanor.features.account.top

import recommend.CategoryItem

class AccountTopCellTextMapper(
    private val fragment: AccountTopFragment
) : (CategoryItem) -> CharSequence {

    override fun invoke(item: CategoryItem): CharSequence {
        return fragment.getString(item.titleRes)
    }
}
