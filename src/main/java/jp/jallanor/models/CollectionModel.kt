/*
 * Defines a collection item that pairs a CollectionType with a CollectionInnerModel payload and a
 * creation time. Items can be turned into the database form RMCollectionModel. fakeData builds a
 * fixed list that mixes revue, star, news and reading entries, so the code can run without stored
 * data. isSameAs decides whether two items match by comparing only their inner models. toRMModel
 * writes the type's typeValue and the inner model's own database form into a new
 * RMCollectionModel.
 */
package jp.jallanor.models

import io.realm.RealmAny
import jp.jallanor.database.entity.RMCollectionModel

/**
 * The generated equals compares type, model and createdDate, while isSameAs compares only model,
 * so the two can give different answers. createdDate is 0 unless it is passed in, and no fakeData
 * entry passes it.
 */
data class CollectionModel(
    val type: CollectionType,
    val model: CollectionInnerModel,
    val createdDate: Long = 0
) {
    companion object {
        /**
         * Returns 16 entries: 4 revue, 3 star, 6 news and 3 reading. They are interleaved rather
         * than grouped by type or sorted by id. Ids repeat across types; for example, "1" is used
         * by a revue, a star, a news and a reading entry. Code that looks items up by id alone
         * would therefore mix kinds, and it must also check the type. A new list is built on every
         * call.
         */
        fun fakeData(): List<CollectionModel> {
            // This one list object is passed to both the second and the fourth revue entries, so
            // the two share it rather than each holding a copy. Its two schedules differ only in
            // their third argument.
            val schedules = arrayListOf(
                CollectionInnerModel.CollectionRevue.Schedule(
                    "東京宝塚劇場",
                    "2021/09/01 00:00:00", "2023/11/01 00:00:00", "代替表示"
                ),
                CollectionInnerModel.CollectionRevue.Schedule(
                    "東京宝塚劇場",
                    "2021/09/01 00:00:00", "2021/11/01 00:00:00", "代替表示"
                )
            )
            // The entries cover several shapes. The revue category lists are empty, empty, three
            // items and five items. Two revues get schedules and two get an empty list. Star
            // entries pass eight empty strings after the category list, and one star has no
            // categories. Reading entries use named arguments; their revueName lists hold three,
            // one and zero names, and infoCategory is always empty.
            return arrayListOf(
                CollectionModel(
                    CollectionType.REVUE,
                    CollectionInnerModel.CollectionRevue(
                        "1",
                        "3214124「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic114.nipic.com%2Ffile%2F20161114%2F22852412_090003190000_2.jpg&refer=http%3A%2F%2Fpic114.nipic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1650606260&t=9d475ad03ae3c9204d98c511e8aea36c",
                        "1", emptyList(), emptyList()
                    )
                ),
                CollectionModel(
                    CollectionType.STAR,
                    CollectionInnerModel.CollectionStar(
                        "2",
                        "佐藤 一郎",
                        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic114.nipic.com%2Ffile%2F20161114%2F22852412_090003190000_2.jpg&refer=http%3A%2F%2Fpic114.nipic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1650606260&t=9d475ad03ae3c9204d98c511e8aea36c",
                        listOf("flower"), "", "", "", "", "", "", "", ""
                    )
                ),
                CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "6",
                        "666622news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("cosmos")
                    )
                ),
                CollectionModel(
                    CollectionType.REVUE,
                    CollectionInnerModel.CollectionRevue(
                        "2",
                        "11「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://img1.baidu.com/it/u=3065387856,2902294165&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=750",
                        "1", emptyList(), schedules
                    )
                ),
                CollectionModel(
                    CollectionType.STAR,
                    CollectionInnerModel.CollectionStar(
                        "1",
                        "山田　花子",
                        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2F003bba6c74ce151d3ce31aaa6cb7c6ecb72683e917605-ekncjt_fw658&refer=http%3A%2F%2Fhbimg.b0.upaiyun.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1650606253&t=1a15e850f97b7de8bae5062b256fe97c",
                        listOf("moon"), "", "", "", "", "", "", "", ""
                    )
                ),
                CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "3",
                        "333news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("star")
                    )
                ),
                CollectionModel(
                    CollectionType.REVUE,
                    CollectionInnerModel.CollectionRevue(
                        "3",
                        "222211「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic114.nipic.com%2Ffile%2F20161114%2F22852412_090003190000_2.jpg&refer=http%3A%2F%2Fpic114.nipic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1650606260&t=9d475ad03ae3c9204d98c511e8aea36c",
                        "1", listOf("flower", "moon", "special"), emptyList()
                    )
                ),
                CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "4",
                        "44422news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("star")
                    )
                ),
                CollectionModel(
                    CollectionType.REVUE,
                    CollectionInnerModel.CollectionRevue(
                        "4",
                        "22222222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://img1.baidu.com/it/u=3065387856,2902294165&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=750",
                        "main", listOf("flower", "moon", "star", "snow", "special"), schedules
                    )
                ),CollectionModel(
                    CollectionType.STAR,
                    CollectionInnerModel.CollectionStar(
                        "3",
                        "山田　花子",
                        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2F003bba6c74ce151d3ce31aaa6cb7c6ecb72683e917605-ekncjt_fw658&refer=http%3A%2F%2Fhbimg.b0.upaiyun.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1650606253&t=1a15e850f97b7de8bae5062b256fe97c",
                        emptyList(), "", "", "", "", "", "", "", ""
                    )
                ),CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "1",
                        "111news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("moon")
                    )
                ),CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "2",
                        "22news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("flower")
                    )
                ),CollectionModel(
                    CollectionType.NEWS,
                    CollectionInnerModel.CollectionNews(
                        "5",
                        "555522news2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        listOf("special")
                    )
                ),
                CollectionModel(
                    CollectionType.READING,
                    CollectionInnerModel.CollectionReading(
                        "1",
                        "reading 1112「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://img0.baidu.com/it/u=1534185744,614206434&fm=253&fmt=auto&app=120&f=JPEG?w=890&h=500",
                        listOf("special", "flower", "moon"),
                        revueName = listOf(
                            "「今夜ロマンス劇場で1」",
                            "「今夜ロマンス劇場で2」",
                            "「今夜ロマンス劇場で3」",
                        ),
                        infoCategory = emptyList(),
                    )
                ),
                CollectionModel(
                    CollectionType.READING,
                    CollectionInnerModel.CollectionReading(
                        "2",
                        "reading 2222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://img1.baidu.com/it/u=45381943,1088896656&fm=253&fmt=auto&app=120&f=JPEG?w=500&h=748",
                        listOf("star", "snow", "special"),
                        revueName = listOf(
                            "「今夜ロマンス劇場で1」",
                        ),
                        infoCategory = emptyList(),
                    )
                ),
                CollectionModel(
                    CollectionType.READING,
                    CollectionInnerModel.CollectionReading(
                        "3",
                        "reading 332222「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」「今夜ロマンス劇場で」",
                        "https://img0.baidu.com/it/u=2474874500,3799010017&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=598",
                        listOf("moon", "special"),
                        revueName = emptyList(),
                        infoCategory = emptyList(),
                    )
                ),
            );
        }
    }

    /**
     * Delegates entirely to CollectionInnerModel.isSameAs, so type and createdDate play no part.
     * For example, two wrappers that differ only in createdDate, say 0 and 1000, still match here
     * but are unequal under equals.
     */
    fun isSameAs(other: CollectionModel): Boolean {
        return model.isSameAs(other.model)
    }

    /**
     * Creates a new RMCollectionModel on every call and sets only its type and model fields.
     * createdDate is not copied across.
     */
    fun toRMModel(): RMCollectionModel {
        var rmModel = RMCollectionModel()
        // The enum is stored as its typeValue rather than the enum itself, so code that reads the
        // record must map that value back to a CollectionType.
        rmModel.type = type.typeValue
        // The inner model converts itself first. RealmAny.valueOf then wraps that result, so this
        // single field can hold whichever inner kind the item carries.
        rmModel.model = RealmAny.valueOf(model.toRMModel())
        return rmModel
    }
}
