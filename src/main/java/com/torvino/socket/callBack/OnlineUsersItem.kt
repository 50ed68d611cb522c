/*
 * Carries one user entry from a socket payload, filled by Gson through the annotated keys; "_id"
 * lands in userId, and a key missing from the JSON leaves its field null.
 */
package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OnlineUsersItem(
    @SerializedName("about")
    val about: String? = null,
    @SerializedName("publicKey")
    val publicKey: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("profilePicture")
    val profilePicture: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("lastSeen")
    val lastSeen: String? = null,
    @SerializedName("_id")
    val userId: String? = null
)
