package com.torvino.network.response

import androidx.annotation.Keep
import sc.c_2

/**
 * Both fields are nullable with null defaults, so either may be missing.
 */
@Keep
data class DataFile(
    @c_2("file")
    val file: String? = null,
    @c_2("thumbnail")
    val thumbnail: String? = null
)
