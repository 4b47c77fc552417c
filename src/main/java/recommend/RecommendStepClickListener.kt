package recommend

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.recommend.RecommendSetting1Fragment

/**
 * Moves through the questionnaire from the group page: step 0 goes back to the guidance, any other
 * step goes on to the category page.
 */
class RecommendStepClickListener(val fragment: RecommendSetting1Fragment, val step: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (step) {
            0 -> fragment.findNavController().navigateUp()
            else -> fragment.findNavController().navigate(R.id.action_nav_setting_1_to_nav_setting_2, Bundle(), null)
        }
    }
}
