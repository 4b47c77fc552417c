/*
 * Gson-mapped response reading a device id from the "devices_id" JSON key.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class CommonIdRegisterResponseModel(
  @SerializedName("devices_id")
  val devicesId: String
)
