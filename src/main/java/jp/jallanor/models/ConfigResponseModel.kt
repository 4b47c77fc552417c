package jp.jallanor.models

import c7.b_2

/**
 * Version and forced-update values are raw Strings; callers must parse or compare them.
 */
data class ConfigResponseModel(
  @b_2("operation_status")
  val operationStatus: String,
  @b_2("use_version")
  val useVersion: String,
  @b_2("privacy_version")
  val privacyVersion: String,
  @b_2("forced_update_ios")
  val forcedUpdate_ios: String,
  @b_2("forced_update_android")
  val forcedUpdateAndroid: String
)
