package jp.jallanor.models

import c7.b_2

/**
 * Nothing here requires the collection list to hold at least one entry.
 */
data class CollectionRequestModel(
  val id: String,
  @b_2("devices_id")
  val devicesId: String,
  val collection: List<Collection>
) {
  /**
   * contentId and contentUrl default to null, so either may be left out.
   */
  data class Collection(
    val type: String,
    @b_2("content_id")
    val contentId: String? = null,
    @b_2("content_url")
    val contentUrl: String? = null
  )
}
