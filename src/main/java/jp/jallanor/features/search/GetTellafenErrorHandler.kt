/*
 * Receives a failed tellafen request result and leaves all view model state untouched.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result

object GetTellafenErrorHandler : (Result.Error) -> Unit {
    override fun invoke(p1: Result.Error) {

    }
}
