/*
 * Maps one star profile from JSON with Gson, and several keys come from snake_case names through
 * SerializedName. Every mapped field is nullable, so a key missing from the JSON leaves that field
 * null.
 */
package jp.jallanor.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StarProfile(
    @SerializedName("large_url")
    val largeUrl: String?,
    @SerializedName("group_category")
    val groupCategory: String?,
    val status: String?,
    val name: String?,
    @SerializedName("alphabet_name")
    val alphabetName: String?,
    val birthday: String?,
    val area: String?,
    val height: String?,
    @SerializedName("first_stage")
    val firstStage: String?,
    @SerializedName("like_role")
    val likeRole: String?,
    val nickname: String?,
    @Transient
    var imageAspect: Double = 1.4135802469135803
)
