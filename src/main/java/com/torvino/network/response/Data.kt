package com.torvino.network.response

import androidx.annotation.Keep
import sc.c_2

@Keep
data class Data(
    @c_2("deviceType")
    val deviceType: String? = null,
    @c_2("profilePicture")
    val profilePicture: String? = null,
    @c_2("lastSeen")
    val lastSeen: String? = null,
    @c_2("phoneNumber")
    val phoneNumber: String? = null,
    @c_2("isDeleted")
    val isDeleted: Boolean? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("about")
    val about: String? = null,
    @c_2("_id")
    val id: String? = null,
    @c_2("deviceId")
    val deviceId: String? = null,
    @c_2("status")
    val status: String? = null,
    @c_2("isBlockedByAdmin")
    val isBlockedByAdmin: Boolean? = null
)
