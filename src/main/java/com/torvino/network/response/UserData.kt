package com.torvino.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The account as the user status check reports it. A deviceId other than this device's means the
 * account was signed in elsewhere.
 */
@Keep
data class UserData(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("isDataClearedByAdmin")
    val isDataClearedByAdmin: Boolean? = null
)
