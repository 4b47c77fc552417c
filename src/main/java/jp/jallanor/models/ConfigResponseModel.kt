/*
 * Gson-mapped configuration response in which every field, including the version and per-platform
 * forced-update values, is read as a String from a snake_case key.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class ConfigResponseModel(
  @SerializedName("operation_status")
  val operationStatus: String,
  @SerializedName("use_version")
  val useVersion: String,
  @SerializedName("privacy_version")
  val privacyVersion: String,
  @SerializedName("forced_update_ios")
  val forcedUpdate_ios: String,
  @SerializedName("forced_update_android")
  val forcedUpdateAndroid: String
)
