package recommend

/**
 * An information category that can be chosen as an interest. The title's text is what the
 * interestSettingInfo preference stores.
 */
class CategoryItem(
    @JvmField val titleRes: Int,
    @JvmField var selected: Boolean
)
