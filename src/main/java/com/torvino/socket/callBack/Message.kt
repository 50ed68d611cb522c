package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Message(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("thread_id")
    val thread_id: String? = null,
    @SerializedName("sender_id")
    val sender_id: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("reply_of")
    val reply_of: String? = null,
    @SerializedName("isEdited")
    val isEdited: Boolean? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("caption")
    val caption: String? = null,
    @SerializedName("userCount")
    val userCount: Int? = null
)
