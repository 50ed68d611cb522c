/*
 * Gson model that splits a contact lookup into unmatched strings and matched user records.
 */
package com.torvino.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContactData(
    @SerializedName("notAvailableUsers")
    val notAvailableUsers: List<String>? = null,
    @SerializedName("availableUsers")
    val availableUsers: List<AvailableUsersItem>? = null
)
