package base

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torvino.utils.ConstentKeys
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Builds the Retrofit services against the server's REST base URL and runs their calls, turning
 * every answer into an ApiResponse: a 2xx with a body is Success; any other answer is Error with
 * its HTTP code (400, 401, 429, ...) and the server's message; no connection is Error with code 0.
 */
abstract class BaseRepository {

    fun <T> createService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(ConstentKeys.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(service)

    /** For calls whose error body is not read: only its "message" is kept. */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResponse = execute(call, null)

    /** For login, sign-up and OTP calls: the error body is also parsed as the body type. */
    suspend inline fun <reified T> safeAuthApiCall(noinline call: suspend () -> Response<T>): ApiResponse =
        execute(call, T::class.java)

    /** For set and change password: the error body is also parsed as the body type. */
    suspend inline fun <reified T> safePasswordApiCall(noinline call: suspend () -> Response<T>): ApiResponse =
        execute(call, T::class.java)

    @PublishedApi
    internal suspend fun <T> execute(call: suspend () -> Response<T>, errorBodyType: Class<T>?): ApiResponse {
        val response = try {
            call()
        } catch (e: IOException) {
            return ApiResponse(ResultStatus.Error, 0, e.message ?: "Unable to reach the server")
        }
        val body = response.body()
        if (response.isSuccessful && body != null) {
            return ApiResponse(ResultStatus.Success, response.code(), response.message(), body, response.headers())
        }
        val errorText = try {
            response.errorBody()?.string()
        } catch (e: IOException) {
            null
        }
        return ApiResponse(
            ResultStatus.Error,
            response.code(),
            serverMessage(errorText) ?: response.message(),
            errorBodyType?.let { parse(errorText, it) },
            response.headers()
        )
    }

    private fun serverMessage(errorText: String?): String? = try {
        val json = JsonParser.parseString(errorText ?: "")
        if (json.isJsonObject && json.asJsonObject.has("message") && !json.asJsonObject.get("message").isJsonNull) {
            json.asJsonObject.get("message").asString
        } else {
            null
        }
    } catch (e: RuntimeException) {
        null
    }

    private fun <T> parse(errorText: String?, type: Class<T>): T? = try {
        gson.fromJson(errorText, type)
    } catch (e: RuntimeException) {
        null
    }

    private companion object {
        val client = OkHttpClient()
        val gson = Gson()
    }
}
