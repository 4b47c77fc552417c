package jp.jallanor.models

import c7.b_2

data class CollectionResponseModel(
  @b_2("result_list")
  val resultList: List<CollectionResultList>
) {
  /**
   * result is a plain String; no fixed set of values is enforced here.
   */
  data class CollectionResultList(
    val result: String,
    @b_2("content_type")
    val content_type: String,
    @b_2("content_id")
    val content_id: String
  )
}
