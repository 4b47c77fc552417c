/*
 * Holds a Gson-mapped response made of a total count and a list of revues, each revue with its
 * schedules, and makes all three levels Parcelable by hand. Writing and reading follow one fixed
 * order. The outer model writes a 0/1 presence flag before each nullable value, then each Revue
 * and each Schedule writes its fields inline, and each CREATOR reads the same sequence back by
 * calling the nested CREATOR directly. A change to the fields or their order in any writeToParcel
 * must be matched in its createFromParcel, or every later read in the parcel shifts.
 */
package jp.jallanor.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TellafenResponseModel(
    val total: Int?,
    val revue: List<Revue>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 marks a null total, otherwise a 1 comes before the value. For example, total = 5
        // writes 1, 5, and a null total writes only 0.
        if (total == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(total)
        }
        // The list is written as flag, size and then each Revue inline, with no class name. A
        // reader must therefore already know the item type.
        if (revue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(revue.size)
            // Items follow one another with no separator, so each Revue's reader must consume
            // exactly what its writer appended.
            revue.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TellafenResponseModel> {
            // Kotlin evaluates the arguments left to right, so total's flag and value are read
            // before revue's, matching the write order.
            override fun createFromParcel(parcel: Parcel) : TellafenResponseModel {
                return TellafenResponseModel(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        arrayListOf<Revue>().apply {
                            // Reads the size first, then builds that many Revues with its CREATOR,
                            // each one reading on from the shared parcel position.
                            repeat(parcel.readInt()) {
                                this.add(Revue.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<TellafenResponseModel>(size)
        }
    }

    /**
     * id, smallUrl and title have non-null types and are read back with !!. Only revueKind, among
     * the string fields, may be null in the parcel.
     */
    data class Revue(
        val id: String,
        @SerializedName("small_url")
        val smallUrl: String,
        val title: String,
        @SerializedName("revue_kind")
        val revueKind: String?,
        @SerializedName("group_category")
        val groupCategory: List<String>,
        @SerializedName("schedule")
        val schedule: List<Schedule>,
        @Transient
        var finished: Boolean,
        @Transient
        var finishYears: List<Int>?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the fields in this order: id, smallUrl, title, revueKind, the category list, the
         * schedule count and the schedules, finished as 1 or 0, and finishYears as flag, size and
         * values. For example, a finishYears of two entries a, b writes 1, 2, a, b.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(smallUrl)
            out.writeString(title)
            out.writeString(revueKind)
            out.writeStringList(groupCategory)
            out.writeInt(schedule.size)
            schedule.forEach {
                it.writeToParcel(out, flags)
            }
            // finished and finishYears are @Transient, so Gson skips them, but they still travel
            // through the parcel.
            out.writeInt(if (finished) 1 else 0)
            if (finishYears == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(finishYears!!.size)
                finishYears!!.forEach {
                    out.writeInt(it)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Revue> {
                // Mirrors Revue.writeToParcel field by field. createStringArrayList is the
                // counterpart of writeStringList.
                override fun createFromParcel(parcel: Parcel) : Revue {
                    return Revue(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.createStringArrayList()!!,
                        arrayListOf<Schedule>().apply {
                            repeat(parcel.readInt()) {
                                this.add(Schedule.CREATOR.createFromParcel(parcel))
                            }
                        },
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) {
                            // A 0 flag restores a null finishYears, which is distinct from an
                            // empty list, since an empty list was written as 1, 0.
                            null
                        } else {
                            arrayListOf<Int>().apply {
                                repeat(parcel.readInt()) {
                                    this.add(parcel.readInt())
                                }
                            }
                        }
                    )
                }
                override fun newArray(size: Int) = arrayOfNulls<Revue>(size)
            }
        }

        /**
         * All four fields are nullable, yet they need no presence flags, because writeString and
         * readString carry null themselves.
         */
        data class Schedule(
            val venue: String?,
            @SerializedName("start_date")
            val startDate: String?,
            @SerializedName("end_date")
            val endDate: String?,
            val alternative: String?
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(venue)
                out.writeString(startDate)
                out.writeString(endDate)
                out.writeString(alternative)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Schedule> {
                    // Reads venue, startDate, endDate and alternative in the order they were
                    // written.
                    override fun createFromParcel(parcel: Parcel) : Schedule {
                        return Schedule(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )
                    }
                    override fun newArray(size: Int) = arrayOfNulls<Schedule>(size)
                }
            }
        }
    }
}
