package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ThreadObj(
    @SerializedName("_id")
    val threadid: String? = null,
    @SerializedName("participants")
    val participants: List<ParticipantsUser>? = null
)
