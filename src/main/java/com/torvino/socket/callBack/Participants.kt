/*
 * Describes one chat participant as Gson reads it from a socket payload, with "_id" bound to id.
 */
package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Unlike the String fields, isAdmin defaults to false, so a payload without that key reads as a
 * non-admin.
 */
@Keep
data class Participants(
    @SerializedName("profilePicture")
    val profilePicture: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("about")
    val about: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("publicKey")
    val publicKey: String? = null,
    @SerializedName("isAdmin")
    val isAdmin: Boolean? = false
)
