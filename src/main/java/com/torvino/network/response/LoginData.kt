/*
 * Carries the user fields Gson reads from a login response, including three admin-state flags.
 */
package com.torvino.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * isDataClearedByAdmin defaults to false rather than null, so a response without that key reads as
 * false while the other missing fields stay null.
 */
@Keep
data class LoginData(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("about") val about: String? = null,
    @SerializedName("profilePicture") val profilePicture: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("isBlockedByAdmin") val isBlockedByAdmin: Boolean? = null,
    @SerializedName("isRemovedByAdmin") val isRemovedByAdmin: Boolean? = null,
    @SerializedName("isDataClearedByAdmin") val isDataClearedByAdmin: Boolean? = false,
)
