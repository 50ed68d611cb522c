package com.torvino.network.response

import androidx.annotation.Keep
import sc.c_2

/**
 * Unlike the other flags, isDataClearedByAdmin defaults to false rather than null. Omitting it
 * when constructing gives false, while a null can still be passed explicitly.
 */
@Keep
data class LoginData(
    @c_2("_id") val id: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("about") val about: String? = null,
    @c_2("profilePicture") val profilePicture: String? = null,
    @c_2("phoneNumber") val phoneNumber: String? = null,
    @c_2("status") val status: String? = null,
    @c_2("isBlockedByAdmin") val isBlockedByAdmin: Boolean? = null,
    @c_2("isRemovedByAdmin") val isRemovedByAdmin: Boolean? = null,
    @c_2("isDataClearedByAdmin") val isDataClearedByAdmin: Boolean? = false,
)
