/*
 * Four kinds of collection item (revue, star, reading, news) share one sealed base. Each item can
 * build a matching Realm entity through toRMModel, can check whether another item is the same
 * entry through isSameAs, and can wrap itself in a CollectionModel tagged with the CollectionType
 * of its subtype. When toRMModel builds an entity, it copies each scalar through a setter and
 * refills each list field by wrapping every string in an RMString. Revue schedules convert entry
 * by entry, and they also build display text from the venue, the dates and an alternative label.
 */
package jp.jallanor.models

import android.content.Context
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

import io.realm.RealmModel

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.database.entity.RMNewsModel
import jp.jallanor.database.entity.RMReadingModel
import jp.jallanor.database.entity.RMRevueModel
import jp.jallanor.database.entity.RMRevueScheduleModel
import jp.jallanor.database.entity.RMStarModel
import jp.jallanor.database.entity.RMString
import jp.jallanor.utils.DateUtilsKt

import kotlinx.parcelize.Parcelize

sealed class CollectionInnerModel {

    abstract fun toRMModel(): RealmModel

    /**
     * This checks whether two items are the same entry, unlike data-class equals, which compares
     * every field. Every implementation returns false when the other item is a different subtype,
     * and otherwise compares only the id strings.
     */
    abstract fun isSameAs(other: CollectionInnerModel): Boolean

    /**
     * Every subclass overrides this as a constructor property, so reading it through the base type
     * gives the list passed to that subclass.
     */
    open var groupCategory: List<String> = listOf()

    data class CollectionRevue @JvmOverloads constructor(
        var id: String = "",
        var title: String = "",
        var imageUrl: String = "",
        var revueKind: String = "",
        override var groupCategory: List<String> = listOf(),
        var schedule: List<Schedule> = listOf(),
        var imageAspect: Double = 1.0526315789473684
    ) : CollectionInnerModel() {
        override fun isSameAs(other: CollectionInnerModel): Boolean {
            // The safe cast gives null for any other subtype, and the elvis then returns false
            // before any id comparison.
            val otherRevue = other as? CollectionRevue ?: return false
            return (otherRevue.id == this.id)
        }

        // The return type narrows RealmModel to RMRevueModel, so callers get the concrete entity
        // without casting.
        override fun toRMModel(): RMRevueModel {
            return RMRevueModel().also {
                it.setId(id)
                it.setTitle(title)
                it.setImageUrl(imageUrl)
                it.setRevueKind(revueKind)
                it.groupCategory.clear()
                // Each category string becomes its own RMString, and the result of setValue is
                // what goes into the entity's list.
                groupCategory.forEach { value -> it.groupCategory.add(RMString().setValue(value)) }
                it.schedule.clear()
                // Each schedule entry converts through Schedule.toRMModel, which keeps the list
                // order.
                schedule.forEach { item -> it.schedule.add(item.toRMModel()) }
            }
        }

        // The Gson annotations map the JSON keys start_date and end_date onto the camel-case
        // properties. The other properties use their own names as keys.
        data class Schedule(
            var venue: String? = null,
            @SerializedName("start_date")
            var startDate: String? = null,
            @SerializedName("end_date")
            var endDate: String? = null,
            var alternative: String? = null
        ) {
            fun toRMModel(): RMRevueScheduleModel {
                return RMRevueScheduleModel().also {
                    it.setVenue(venue)
                    it.setStartDate(startDate)
                    it.setEndDate(endDate)
                    it.setAlternative(alternative)
                }
            }

            /**
             * The result is the venue, a full-width colon, then a time part. The branches are
             * checked in order, so a finished performance shows the finished string even when an
             * alternative label is set. A null alternative fails the isEmpty test and falls to the
             * last branch, giving an empty time part.
             */
            fun getPerformanceScheduleText(context: Context): String {
                var text: String = ""
                text += venue + "："
                var time: String = ""
                time += when {
                    DateUtilsKt.performanceIsFinish(endDate) -> context.getString(R.string.performance_is_finish)
                    // an empty alternative text falls back to the date range
                    alternative?.isEmpty() == true -> {
                        (startDate?.let { DateUtilsKt.toMonthAndDay(it) } ?: "") + "〜" + DateUtilsKt.toMonthAndDay(endDate)
                    }
                    else -> alternative ?: ""
                }
                text += time

                return text
            }

            /**
             * This picks the time part the same way as getPerformanceScheduleText, but returns
             * venue and time as separate strings and uses an empty string for a null venue.
             */
            fun getPerformanceScheduleTextPair(context: Context): Pair<String, String> {
                var text: Pair<String, String> = Pair("", "")
                text = text.copy(
                    first = venue ?: ""
                )
                // The trailing elvis turns the null from a null alternative into an empty string,
                // so the second part is never null.
                text = text.copy(
                    second = when {
                        DateUtilsKt.performanceIsFinish(endDate) -> context.getString(R.string.performance_is_finish)
                        alternative?.isEmpty() == true -> {
                            (startDate?.let { DateUtilsKt.toMonthAndDay(it) } ?: "") + "〜" + DateUtilsKt.toMonthAndDay(endDate)
                        }
                        else -> alternative
                    } ?: ""
                )

                return text
            }

        }
    }

    data class CollectionStar(
        var id: String = "",
        var name: String = "",
        var imageUrl: String = "",
        override var groupCategory: List<String> = listOf(),
        var alphabetName: String = "",
        var status: String = "",
        var birthday: String? = null,
        var area: String? = null,
        var height: String? = null,
        var firstStage: String? = null,
        var likeRole: String? = null,
        var nickname: String? = null,
        var imageAspect: Double = 1.4135802469135803
    ) : CollectionInnerModel() {
        override fun isSameAs(other: CollectionInnerModel): Boolean {
            val otherStar = other as? CollectionStar ?: return false
            return (otherStar.id == this.id)
        }

        /**
         * All the constructor values are copied, including imageAspect, and groupCategory is
         * rebuilt as RMString entries.
         */
        override fun toRMModel(): RMStarModel {
            return RMStarModel().also {
                it.setId(id)
                it.setName(name)
                it.setImageUrl(imageUrl)
                it.groupCategory.clear()
                groupCategory.forEach { value -> it.groupCategory.add(RMString().setValue(value)) }
                it.setAlphabetName(alphabetName)
                it.setStatus(status)
                it.setBirthday(birthday)
                it.setArea(area)
                it.setHeight(height)
                it.setFirstStage(firstStage)
                it.setLikeRole(likeRole)
                it.setNickname(nickname)
                it.setImageAspect(imageAspect)
            }
        }
    }

    @Parcelize
    data class CollectionReading(
        var id: String = "",
        var title: String = "",
        var imageUrl: String = "",
        override var groupCategory: List<String> = listOf(),
        var postDate: String = "",
        var revueName: List<String> = listOf(),
        var readingStatus: String = "",
        var homeView: Boolean = false,
        var leadSentence: String = "",
        var layoutKind: String = "",
        var revueId: String = "",
        var imageAspect: Double = 0.7654320987654321,
        var infoCategory: List<String>
    ) : CollectionInnerModel(), Parcelable {
        override fun isSameAs(other: CollectionInnerModel): Boolean {
            val otherReading = other as? CollectionReading ?: return false
            return (otherReading.id == this.id)
        }

        /**
         * Three string lists (groupCategory, revueName, infoCategory) are each cleared and
         * refilled with RMString wrappers. The remaining fields are copied one setter at a time.
         */
        override fun toRMModel(): RMReadingModel {
            return RMReadingModel().also {
                it.setId(id)
                it.setTitle(title)
                it.setImageUrl(imageUrl)
                it.groupCategory.clear()
                groupCategory.forEach { value -> it.groupCategory.add(RMString().setValue(value)) }
                it.setPostDate(postDate)
                it.revueName.clear()
                revueName.forEach { value -> it.revueName.add(RMString().setValue(value)) }
                it.setReadingStatus(readingStatus)
                it.setHomeView(homeView)
                it.setLeadSentence(leadSentence)
                it.setLayoutKind(layoutKind)
                it.setRevueId(revueId)
                it.setImageAspect(imageAspect)
                it.infoCategory.clear()
                infoCategory.forEach { value -> it.infoCategory.add(RMString().setValue(value)) }
            }
        }
    }

    data class CollectionNews(
        var id: String = "",
        var title: String = "",
        override var groupCategory: List<String> = listOf(),
        var infoCategory: List<String> = listOf(),
        var postDate: String = "",
        var url: String = ""
    ) : CollectionInnerModel() {
        override fun isSameAs(other: CollectionInnerModel): Boolean {
            val otherNews = other as? CollectionNews ?: return false
            return (otherNews.id == this.id)
        }

        override fun toRMModel(): RMNewsModel {
            return RMNewsModel().also {
                it.setId(id)
                it.setTitle(title)
                it.groupCategory.clear()
                groupCategory.forEach { value -> it.groupCategory.add(RMString().setValue(value)) }
                it.infoCategory.clear()
                infoCategory.forEach { value -> it.infoCategory.add(RMString().setValue(value)) }
                it.setPostDate(postDate)
                it.setUrl(url)
            }
        }

        /**
         * The string id is parsed with toInt, so a non-numeric id, including the empty default,
         * throws NumberFormatException. The other fields are passed through as they are.
         */
        fun toRegularModel(): NewsResponseModel.News {
            return NewsResponseModel.News(
                id = this.id.toInt(),
                title = this.title,
                groupCategory = this.groupCategory,
                infoCategory = this.infoCategory,
                postData = this.postDate,
                url = this.url
            )
        }
    }

    /**
     * The when over the sealed class needs no else branch. Adding a subclass breaks compilation
     * here until it is given a CollectionType.
     */
    fun toCollectionModel(): CollectionModel {
        val type = when (this) {
            is CollectionRevue -> CollectionType.REVUE
            is CollectionStar -> CollectionType.STAR
            is CollectionReading -> CollectionType.READING
            is CollectionNews -> CollectionType.NEWS
        }
        return CollectionModel(type, this)
    }
}
