/*
 * Suspends on RetrofitManager.getPocketConfig and returns its Result of PocketConfig unchanged; it
 * takes no arguments.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.pocket.PocketConfig

internal suspend fun fetchPocketConfig(): Result<PocketConfig> =
    RetrofitManager.getPocketConfig()
