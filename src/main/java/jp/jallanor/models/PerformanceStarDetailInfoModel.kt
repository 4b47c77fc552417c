/*
 * Bundles a star's profile with performance and reading-material responses. toCollectionModel
 * reads only starProfile to build a STAR entry for a CollectionModel.
 */
package jp.jallanor.models

data class PerformanceStarDetailInfoModel(
    val starProfile: StarProfile?,
    val tellafenResponseModel: TellafenResponseModel?,        //公演のリスト
    val readingMaterialResponseModel: ReadingMaterialResponseModel?
) {
    /**
     * With a null starProfile, the star still gets built, with empty name, imageUrl, alphabetName
     * and status and null optional fields. Omitting degree uses the fixed default aspect.
     */
    fun toCollectionModel(starId: String, degree: Double? = null): CollectionModel {
        val group: MutableList<String> = mutableListOf()
        // group ends up empty or holding the profile's single groupCategory.
        starProfile?.groupCategory?.let{
            group.add(it)
        }
        val star = CollectionInnerModel.CollectionStar(
            id = starId,
            name = starProfile?.name?:"",
            imageUrl = starProfile?.largeUrl?:"",
            groupCategory = group,
            alphabetName = starProfile?.alphabetName?:"",
            status = starProfile?.status?:"",
            birthday = starProfile?.birthday,
            area = starProfile?.area,
            height = starProfile?.height,
            firstStage = starProfile?.firstStage,
            likeRole = starProfile?.likeRole,
            nickname = starProfile?.nickname,
            imageAspect = degree ?: 1.4135802469135803
        )
        return CollectionModel(
            type = CollectionType.STAR,
            model = star
        )
    }
}
