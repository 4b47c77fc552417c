/*
 * Hands out the ViewModelStore of a lazily resolved owner.
 */
package jp.jallanor.features.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * The first call forces ownerDelegate, and later calls reuse that owner.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
