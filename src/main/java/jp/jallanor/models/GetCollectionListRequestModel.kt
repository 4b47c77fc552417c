/*
 * Request body carrying an id and a device id, the latter serialized as "devices_id".
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class GetCollectionListRequestModel(
  val id: String,
  @SerializedName("devices_id")
  val devicesId: String
)
