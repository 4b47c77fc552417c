/*
 * Holds a paged news payload parsed with Gson, where SerializedName maps the snake_case keys
 * post_date, group_category and info_category onto the fields. Each News item turns its raw
 * category codes into display labels by looking them up in StarGroupType and InfoCategory.
 * toRMModel copies an item into a database entity and wraps each category code in an RMString.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName
import jp.jallanor.database.entity.RMImportantNewsModel
import jp.jallanor.database.entity.RMString
import java.io.Serializable

data class NewsResponseModel(
    val total: Int?,
    val news: List<News>?
) : Serializable {

    data class News(
        val id: Int,
        @SerializedName("post_date")
        val postData: String,
        val title: String,
        @SerializedName("group_category")
        val groupCategory: List<String>,
        @SerializedName("info_category")
        val infoCategory: List<String>,
        val url: String
    ) : Serializable {

        /**
         * Rebuilt on every access. Group codes with no matching StarGroupType are dropped, so this
         * list can be shorter than groupCategory.
         */
        val stringGroupCategory:MutableList<String>
            get() {
                val list = mutableListOf<String>()
                groupCategory.forEach { g ->
                    val group = StarGroupType.values().find{ it.category == g }?.groupName
                    group?.let{
                        list.add(it)
                    }
                }
                return list
            }


        /**
         * Unlike stringGroupCategory, an unknown code becomes an empty string, so positions stay
         * aligned with infoCategory. For example, ["revue","x"] gives ["公演",""].
         */
        val stringInfoCategory:MutableList<String>
            get() {
                val list = mutableListOf<String>()
                infoCategory.forEach { g ->
                    val info = InfoCategory.values().find { it.category == g }?.categoryName
                    list.add(info?:"")
                }
                return list
            }

        fun toRMModel(): RMImportantNewsModel {
            val model = RMImportantNewsModel()
            model.id = id
            model.postDate = postData
            model.title = title
            // Clearing before refilling leaves these lists holding exactly this item's codes, in
            // their original order.
            model.groupCategory.clear()
            groupCategory.forEach { model.groupCategory.add(RMString().setValue(it)) }
            model.infoCategory.clear()
            infoCategory.forEach { model.infoCategory.add(RMString().setValue(it)) }
            model.url = url
            return model
        }
    }
    enum class InfoCategory(val category: String, val categoryName: String) {
        IMPORTANT("important", "重要"),
        REVUE("revue", "公演"),
        STAR("star", "スター"),
        MEDIA("media", "配信・放送"),
        GOODS("goods", "商品"),
        THEATER_STORE("theater_store", "劇場・店舗"),
        FRIENDS("friends", "ファンクラブ"),
        OTHER("other", "その他")
    }
}
