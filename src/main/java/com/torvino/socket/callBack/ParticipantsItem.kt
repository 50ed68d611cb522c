/*
 * Gives the common shape of a user record in socket payloads, read by Gson from the annotated
 * keys, and several empty subclasses below reuse it under other type names.
 */
package com.torvino.socket.callBack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A plain open class, not a data class, so instances compare by identity and get no generated copy
 * or toString; all fields are optional and isAdmin falls back to false.
 */
@Keep
open class ParticipantsItem(
    @SerializedName("deviceType")
    val deviceType: String? = null,
    @SerializedName("profilePicture")
    val profilePicture: String? = null,
    @SerializedName("pushNotificationToken")
    val pushNotificationToken: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("lastSeen")
    val lastSeen: String? = null,
    @SerializedName("isDeleted")
    val isDeleted: Boolean? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("about")
    val about: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("publicKey")
    val publicKey: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("isAdmin")
    val isAdmin: Boolean? = false
)

// Each group event names the user items of its payload differently; all have these fields.
class UsersItem : ParticipantsItem()
/**
 * These add no fields of their own; Gson fills the inherited annotated fields, so each parses the
 * same JSON keys as ParticipantsItem.
 */
class UsersItems : ParticipantsItem()
class UsersItemList : ParticipantsItem()
class UsersItemAdmin : ParticipantsItem()
class UsersItemRemove : ParticipantsItem()
class ReceiverUser : ParticipantsItem()
class ReceiverUsers : ParticipantsItem()
