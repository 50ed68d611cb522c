/*
 * Declares each server call as a Retrofit suspend function that returns the whole Response. A 400,
 * 401 or 429 answer therefore arrives as a value the caller inspects through isSuccessful, code
 * and errorBody, not as an exception; only transport failures throw. Each annotation gives the
 * HTTP verb and path, @Body objects go through Retrofit's converter, and @Header fills
 * Authorization per call.
 */
package api

import api.request.RequestChangePassword
import api.request.RequestContactSyncing
import api.request.RequestLogin
import api.request.RequestOTPVerify
import api.request.RequestRegister
import api.request.RequestResendOtp
import api.request.RequestSetPassword
import api.request.RequestUpdateFirebaseToken
import api.request.RequestUpdateProfile
import api.request.RequestUpdatedProfilePic
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import response.ResponseCheckBackupFile
import response.ResponseContactSyncing
import response.ResponseDeleteAccount
import response.ResponseLogin
import response.ResponseLogout
import response.ResponseOTPVerify
import response.ResponseUpdateProfile
import response.ResponseUploadFile
import response.ResponseUserStatus
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The server's REST API, relative to the REST base URL. Calls made for a signed-in user carry the
 * session as the "Authorization" header ("Bearer <token>", the value the screens build from the
 * stored "acesstoken"). Login and sign-up answer 201, every other call 200; login, sign-up and the
 * OTP calls return the session token in the "token" response header. An error answers 400, 401 or
 * 429 with a JSON body whose "message" the screens show.
 */
interface ApiServices {
    /**
     * Neither login nor sign-up sends an Authorization header, because they are the calls that
     * obtain the session.
     */
    @POST("auth/login")
    suspend fun login(@Body request: RequestLogin): Response<ResponseLogin>

    @POST("auth/register")
    suspend fun signUp(@Body request: RequestRegister): Response<ResponseLogin>

    /**
     * Verify and resend share ResponseOTPVerify, so both answers are parsed alike.
     */
    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body request: RequestOTPVerify): Response<ResponseOTPVerify>

    @POST("auth/resend-otp")
    suspend fun resendOtp(@Body request: RequestResendOtp): Response<ResponseOTPVerify>

    /**
     * Sends no body, so the header is the whole request.
     */
    @POST("auth/logout")
    suspend fun logout(@Header("Authorization") token: String): Response<ResponseLogout>

    /**
     * Setting a password is a PUT to user/password, while changing one is a POST to
     * user/change-password. Both parse the answer as ResponseLogin.
     */
    @PUT("user/password")
    suspend fun setPassword(
        @Header("Authorization") token: String,
        @Body request: RequestSetPassword
    ): Response<ResponseLogin>

    @POST("user/change-password")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body request: RequestChangePassword
    ): Response<ResponseLogin>

    /**
     * userId replaces {userId} in the path. Retrofit URL-encodes it, so a value containing a slash
     * stays one path segment.
     */
    @GET("user/status/{userId}")
    suspend fun userStatus(
        @Header("Authorization") token: String,
        @Path("userId") userId: String
    ): Response<ResponseUserStatus>

    /**
     * Push-token, profile and picture updates all parse into ResponseUpdateProfile.
     */
    @PUT("user/firebase-token")
    suspend fun updateFirebaseToken(
        @Header("Authorization") token: String,
        @Body request: RequestUpdateFirebaseToken
    ): Response<ResponseUpdateProfile>

    @PUT("user/profile")
    suspend fun updateProfile(
        @Header("Authorization") token: String,
        @Body request: RequestUpdateProfile
    ): Response<ResponseUpdateProfile>

    /**
     * Sends RequestUpdatedProfilePic as a body, not as a multipart file; image files go through
     * uploadFile.
     */
    @PUT("user/profile-picture")
    suspend fun updateProfilePic(
        @Header("Authorization") token: String,
        @Body request: RequestUpdatedProfilePic
    ): Response<ResponseUpdateProfile>

    /**
     * The header is the only input, with no body and no path value.
     */
    @DELETE("user")
    suspend fun deleteAccount(@Header("Authorization") token: String): Response<ResponseDeleteAccount>

    /** Stores a media file, profile picture or group icon sent as the multipart part "file". */
    @Multipart
    @POST("files/upload")
    suspend fun uploadFile(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<ResponseUploadFile>

    @POST("contacts/sync")
    suspend fun contactSyncing(
        @Header("Authorization") token: String,
        @Body request: RequestContactSyncing
    ): Response<ResponseContactSyncing>

    /** Stores the user's chat backup file, sent as the multipart part "file". */
    @Multipart
    @POST("backup/upload")
    suspend fun uploadDbFile(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<ResponseUploadFile>

    /**
     * Reports on the stored backup without transferring it; downloadBackup fetches the file
     * itself.
     */
    @GET("backup/status")
    suspend fun checkDbFileStatus(@Header("Authorization") token: String): Response<ResponseCheckBackupFile>

    /** The user's chat backup file, as it was uploaded. */
    @GET("backup/download")
    suspend fun downloadBackup(@Header("Authorization") token: String): Response<ResponseBody>
}
