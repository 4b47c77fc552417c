package recommend

import jp.jallanor.models.StarGroupType

/**
 * A star group that can be chosen as an interest, on the questionnaire and on the account interest
 * settings. The name is the text stored in the interestSettingGroup preference.
 */
class InterestGroup(
    @JvmField val name: String,
    @JvmField val iconRes: Int,
    @JvmField var selected: Boolean = false
) {
    companion object {
        /**
         * A fresh, unselected list of the six groups in their display order.
         */
        @JvmStatic
        fun defaults(): List<InterestGroup> = listOf(
            StarGroupType.FLOWER, StarGroupType.MOON, StarGroupType.SNOW,
            StarGroupType.STAR, StarGroupType.COSMOS, StarGroupType.SPECIAL
        ).map { InterestGroup(it.groupName, it.icon) }
    }
}
