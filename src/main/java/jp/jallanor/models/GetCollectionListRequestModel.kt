package jp.jallanor.models

import c7.b_2

/**
 * Same id and devicesId pair as CollectionRequestModel, without a collection list.
 */
data class GetCollectionListRequestModel(
  val id: String,
  @b_2("devices_id")
  val devicesId: String
)
