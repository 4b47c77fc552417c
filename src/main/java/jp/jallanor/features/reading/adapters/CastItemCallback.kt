/*
 * Forwards each tapped cast name unchanged to the adapter's onCastClick callback.
 */
package jp.jallanor.features.reading.adapters

class CastItemCallback(
   private val adapter: ReadingRoleAssignmentAdapter
) : (String) -> Unit {
   override fun invoke(name: String) {
      adapter.onCastClick.invoke(name)
   }
}
