package jp.jallanor.models

import c7.b_2

/**
 * Holds the devicesId field name that the other request models also carry.
 */
data class CommonIdRegisterResponseModel(
  @b_2("devices_id")
  val devicesId: String
)
