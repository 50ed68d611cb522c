/*
 * Holds a user record that Gson reads from JSON. Each property maps to the JSON key in its
 * SerializedName annotation, and id reads the underscored _id key.
 */
package com.torvino.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a default, so Kotlin adds a no-argument constructor and a key
 * missing from the JSON leaves its property null. Keep stops R8 from removing the fields that Gson
 * fills by reflection.
 */
@Keep
data class Data(
    @SerializedName("deviceType")
    val deviceType: String? = null,
    @SerializedName("profilePicture")
    val profilePicture: String? = null,
    @SerializedName("lastSeen")
    val lastSeen: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("isDeleted")
    val isDeleted: Boolean? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("about")
    val about: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("isBlockedByAdmin")
    val isBlockedByAdmin: Boolean? = null
)
