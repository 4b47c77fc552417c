/*
 * Request body with a single id, serialized under the property's own name.
 */
package jp.jallanor.models

data class CommonIdRegisterRequestModel(
  val id: String
)
