/*
 * Both methods are suspend functions, so callers invoke them from a coroutine, and an
 * implementation may itself suspend inside them.
 */
package base

/**
 * Receives the one outcome of a repository call: onSuccess with the parsed body, or onError with
 * the HTTP code (0 for no connection) and the message to show.
 */
interface ApiCallback<T> {
    suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: T)

    suspend fun onError(errorCode: Int, errorMsg: String)
}
