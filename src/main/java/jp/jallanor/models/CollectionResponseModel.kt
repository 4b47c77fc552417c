/*
 * Gson-mapped response whose "result_list" array becomes a list of result entries.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class CollectionResponseModel(
  @SerializedName("result_list")
  val resultList: List<CollectionResultList>
) {
  /**
   * The snake_case property names here match their JSON keys.
   */
  data class CollectionResultList(
    val result: String,
    @SerializedName("content_type")
    val content_type: String,
    @SerializedName("content_id")
    val content_id: String
  )
}
