package com.torvino.socket.callBack

import androidx.annotation.Keep
import sc.c_2

/**
 * The fields and defaults match Participants: isAdmin defaults to false and every other field to
 * null.
 */
@Keep
data class ParticipantsUser(
    @c_2("profilePicture")
    val profilePicture: String? = null,
    @c_2("phoneNumber")
    val phoneNumber: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("about")
    val about: String? = null,
    @c_2("_id")
    val id: String? = null,
    @c_2("publicKey")
    val publicKey: String? = null,
    @c_2("isAdmin")
    val isAdmin: Boolean? = false
)
