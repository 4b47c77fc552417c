/*
 * Casts each result of the wrapped producer to ViewModelStoreOwner, so other results throw.
 */
package jp.jallanor.features.ticket

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerWrapper(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
