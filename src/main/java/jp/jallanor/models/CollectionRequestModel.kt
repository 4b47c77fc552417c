/*
 * Gson-mapped request body pairing an id and device id with content entries.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class CollectionRequestModel(
  val id: String,
  @SerializedName("devices_id")
  val devicesId: String,
  val collection: List<Collection>
) {
  /**
   * Each entry may carry a content id, a URL, both or neither.
   */
  data class Collection(
    val type: String,
    @SerializedName("content_id")
    val contentId: String? = null,
    @SerializedName("content_url")
    val contentUrl: String? = null
  )
}
