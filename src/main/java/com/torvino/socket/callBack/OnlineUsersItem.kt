package com.torvino.socket.callBack

import androidx.annotation.Keep
import sc.c_2

/**
 * All fields default to null, so callers must null-check each one, including userId.
 */
@Keep
data class OnlineUsersItem(
    @c_2("about")
    val about: String? = null,
    @c_2("publicKey")
    val publicKey: String? = null,
    @c_2("deviceId")
    val deviceId: String? = null,
    @c_2("profilePicture")
    val profilePicture: String? = null,
    @c_2("phoneNumber")
    val phoneNumber: String? = null,
    @c_2("lastSeen")
    val lastSeen: String? = null,
    @c_2("_id")
    val userId: String? = null
)
