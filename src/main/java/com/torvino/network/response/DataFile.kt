/*
 * Pairs a file reference with its thumbnail, both optional strings read by Gson.
 */
package com.torvino.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataFile(
    @SerializedName("file")
    val file: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null
)
