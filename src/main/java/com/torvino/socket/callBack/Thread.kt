package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Thread(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("isGroup")
    val isGroup: Boolean? = null,
    @SerializedName("group_name")
    val groupName: String? = null,
    @SerializedName("group_profile_pic")
    val groupProfilePic: String? = null,
    @SerializedName("participants")
    val participants: List<Participants>? = null
)
