/*
 * Error callback that ends the shared DataRepository loading mark when a news request fails.
 */
package jp.jallanor.features.info.news

import jp.jallanor.apis.Result
import jp.jallanor.repositories.DataRepository

internal object EndNewsLoadingOnError : Function1<Result.Error, Unit> { 
  override fun invoke(error: Result.Error) {
    DataRepository.markLoadingEnd()
  } 
}
