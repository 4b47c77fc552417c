/*
 * Function object that, when invoked, calls the activity's viewModel.checkWelcomeFlag with that
 * activity.
 */
package jp.jallanor.features.collection_transition

class CheckWelcomeFlagAction(
    private val activity: CollectionTransitionActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.checkWelcomeFlag(activity)
    }
}
