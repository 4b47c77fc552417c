/*
 * Logs "home_news_showall", then opens NewsListFragment with the view model's news passed as its
 * arguments.
 */
package jp.jallanor.features.home

import android.os.Bundle
import jp.jallanor.features.info.NewsListFragment
import jp.jallanor.utils.AdjustConstants

class HomeNewsShowAllAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_news_showall")
        val newsListFragment = NewsListFragment()
        val bundle = Bundle()
        // putSerializable needs news to be Serializable; a null value is stored as null under
        // "newsInfo" rather than left out.
        bundle.putSerializable("newsInfo", fragment.viewModel.news)
        newsListFragment.arguments = bundle
        fragment.openFragment(newsListFragment)
    }
}
