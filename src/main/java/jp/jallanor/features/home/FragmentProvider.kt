/*
 * Returns the Fragment passed at construction on every call.
 */
package jp.jallanor.features.home

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
