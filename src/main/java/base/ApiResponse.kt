package base

import okhttp3.Headers

/**
 * Outcome of one REST call as BaseRepository reports it. On Success, data is the parsed body. On
 * Error, code is the HTTP status (0 when the server could not be reached), message is the server's
 * "message" (or the HTTP reason), and data is the error body parsed as the call's body type when
 * the call was made through safeAuthApiCall or safePasswordApiCall, else null.
 */
class ApiResponse(
    val status: ResultStatus,
    val code: Int,
    val message: String,
    val data: Any? = null,
    val headers: Headers? = null
)
