/*
 * Turns each call on the ApiServices interface into a suspend method that hands its result to an
 * ApiCallback. Each method gets the service from createService in BaseRepository, runs the call
 * inside safeApiCall, safeAuthApiCall or safePasswordApiCall, then branches first on the wrapper's
 * status and then on its HTTP code. For accepted responses, data is cast to the endpoint's
 * response type. The change-password, set-password, login, sign-up, resend-OTP and verify-OTP
 * calls also copy the wrapper's headers onto that object before onSuccess. The repository keeps no
 * state of its own besides apiServices, so its methods need no call order.
 */
package app.auth2

import api.ApiServices
import base.BaseRepository
import base.ApiCallback
import base.ApiCallback as Collector
import base.ResultStatus
import java.net.HttpURLConnection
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
import response.ResponseCheckBackupFile
import response.ResponseContactSyncing
import response.ResponseDeleteAccount
import response.ResponseLogin
import response.ResponseOTPVerify
import response.ResponseUpdateProfile
import response.ResponseUploadFile
import response.ResponseUserStatus
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import response.ResponseLogout

/**
 * Wraps each endpoint of ApiServices in one suspend call that reports through an ApiCallback. Every
 * method calls exactly one of collector.onSuccess or collector.onError, so callers get one outcome
 * per request.
 */
class AuthRepository(private val apiServices: Class<ApiServices>) : BaseRepository() {
    /**
     * Runs changePassword for phoneNumber through safePasswordApiCall. Only HTTP 200 counts as
     * success, and the headers are attached to the ResponseLogin before it is handed on.
     */
    suspend fun doChangePassword(
        phoneNumber: String,
        request: RequestChangePassword,
        collector: Collector<ResponseLogin>
    ) {
        // The wrapper returns one result that carries status, code, message, data and headers, and
        // the branches below read these fields.
        val responseLogin = safePasswordApiCall {
            createService(
                apiServices
            ).changePassword(phoneNumber, request)
        }
        // Status is tested before code, so a result that is not Success goes to the else branch
        // whatever its code is.
        if (responseLogin.status == ResultStatus.Success) {
            // In the Success branch, data must be a non-null ResponseLogin, even when the code is
            // not 200. A null or a different type makes this cast throw, and then neither callback
            // runs.
            val successResponse = responseLogin.data as ResponseLogin
            when (responseLogin.code) {
                HttpURLConnection.HTTP_OK -> {
                    // setHeaders runs before onSuccess because the callback receives
                    // successResponse. Reversing the two lines would give the caller the object
                    // before the headers are set.
                    successResponse.setHeaders(responseLogin.headers)
                    collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
                }
                else -> {
                    // A Success status with any other code, for example 201 or 400, reports the
                    // message parsed from the body. Kotlin's toString on a null message yields the
                    // text "null".
                    collector.onError(
                        errorCode = responseLogin.code,
                        errorMsg = successResponse.message.toString()
                    )
                }
            }
        } else {
            // On failure, the safe cast prefers the body's message when data parsed as a
            // ResponseLogin with a non-null message. Otherwise it falls back to the wrapper's
            // message. For example, null data or a null message gives responseLogin.message.
            collector.onError(
                errorCode = responseLogin.code,
                errorMsg = (responseLogin.data as? ResponseLogin)?.message ?: responseLogin.message
            )
        }
    }

    /**
     * Calls checkDbFileStatus for phoneNumber. Only an exact 200 reaches onSuccess. Both error
     * paths pass the wrapper's message, not one from the body.
     */
    suspend fun doCheckDBFileStatus(phoneNumber: String, collector:Collector<ResponseCheckBackupFile>) {
        val responseLogin = safeApiCall { createService(
            apiServices).checkDbFileStatus(phoneNumber) }
        if (responseLogin.status == ResultStatus.Success) {
            // The cast runs before the code check, so Success data must be a
            // ResponseCheckBackupFile even when the code turns out not to be 200.
            val successResponse = responseLogin.data as ResponseCheckBackupFile
            when (responseLogin.code) {
                HttpURLConnection.HTTP_OK -> {
                    collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
                }
                else -> {
                    collector.onError(errorCode = responseLogin.code,
                        errorMsg = responseLogin.message)
                }
            }
        } else {
            collector.onError(errorCode = responseLogin.code,
                errorMsg = responseLogin.message)
        }
    }

    /**
     * Sends a RequestContactSyncing for phoneNumber under the same exact-200 rule. The parsed
     * ResponseContactSyncing is passed on only for 200.
     */
    suspend fun doContactSyncing(
        phoneNumber: String,
        request: RequestContactSyncing,
        collector: Collector<ResponseContactSyncing>
    ) {
        val responseLogin = safeApiCall {
            createService(
                apiServices
            ).contactSyncing(phoneNumber, request)
        }
        if (responseLogin.status == ResultStatus.Success) {
            val successResponse = responseLogin.data as ResponseContactSyncing
            when (responseLogin.code) {
                HttpURLConnection.HTTP_OK -> {
                    collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
                }
                else -> {
                    collector.onError(
                        errorCode = responseLogin.code,
                        errorMsg = responseLogin.message)
                }
            }
        } else {
            collector.onError(
                errorCode = responseLogin.code,
                errorMsg = responseLogin.message
            )
        }
    }

    /**
     * Unlike the exact-200 methods, this one accepts any code of 200 or more while status is
     * Success.
     */
    suspend fun doDeleteAccount(phoneNumber: String, collector:Collector<ResponseDeleteAccount>) {
        val responseLogin = safeApiCall {
            createService(
                apiServices
            ).deleteAccount(phoneNumber)
        }
        if (responseLogin.status == ResultStatus.Success) {
            val successResponse = responseLogin.data as ResponseDeleteAccount
            // Worked cases: a Success result with code 200 or 204 goes to onSuccess, while one
            // with code 199 goes to onError with the wrapper's message.
            if (responseLogin.code >= 200) {
                collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
            } else {
                collector.onError(errorCode = responseLogin.code,
                    errorMsg = responseLogin.message)
            }
        } else {
            collector.onError(
                errorCode = responseLogin.code,
                errorMsg = responseLogin.message
            )
        }
    }

    /**
     * Logs in through safeAuthApiCall. Success is only HTTP 201 Created, not 200. For example, a
     * server answer of 200 with a body goes to onError carrying that body's message.
     */
    suspend fun doLogin(request: RequestLogin, collector: Collector<ResponseLogin>) {
        val responseLogin = safeAuthApiCall { createService(apiServices).login(request) }
        if (responseLogin.status == ResultStatus.Success) {
            val successResponse = responseLogin.data as ResponseLogin
            when (responseLogin.code) {
                HttpURLConnection.HTTP_CREATED -> {
                    // The headers are copied onto the ResponseLogin so the caller reads them from
                    // the same object it receives in onSuccess.
                    successResponse.setHeaders(responseLogin.headers)
                    collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
                }
                else -> {
                    collector.onError(
                        errorCode = responseLogin.code,
                        errorMsg = successResponse.message.toString()
                    )
                }
            }
        } else {
            // The message fallback works the same way as the failure branch of doChangePassword.
            collector.onError(
                errorCode = responseLogin.code,
                errorMsg = (responseLogin.data as? ResponseLogin)?.message ?: responseLogin.message
            )
        }
    }


    /**
     * Calls resendOtp through safeApiCall. Any code of 200 or more is accepted while status is
     * Success.
     */
    suspend fun doResendOtp(request: RequestResendOtp, collector: Collector<ResponseOTPVerify>) {
        val responseOTPVerify = safeApiCall { createService(apiServices).resendOtp(request) }
        if (responseOTPVerify.status == ResultStatus.Success) {
            val successResponse = responseOTPVerify.data as ResponseOTPVerify
            if (responseOTPVerify.code >= 200) {
                // Headers are set here even though the check is only code >= 200. So a 201 or 204
                // response also arrives with headers attached.
                successResponse.setHeaders(responseOTPVerify.headers)
                collector.onSuccess(responseOTPVerify, responseOTPVerify.code, responseOTPVerify.message, successResponse)
            } else {
                // Only a Success result with a code below 200 reaches this branch. Its message
                // comes from the wrapper, not the parsed body.
                collector.onError(
                    errorCode = responseOTPVerify.code,
                    errorMsg = responseOTPVerify.message)
            }
        } else {
            collector.onError(
                errorCode = responseOTPVerify.code,
                errorMsg = responseOTPVerify.message
            )
        }
    }


    /**
     * Registers through safeAuthApiCall under the same flow as doLogin: only HTTP 201, headers
     * copied, the body's message on other Success codes, and the safe-cast fallback on failure.
     */
    suspend fun doSingUp(request: RequestRegister, collector: Collector<ResponseLogin>) {
        val requestRegisterResponse =
            safeAuthApiCall { createService(apiServices).signUp(request) }
        if (requestRegisterResponse.status == ResultStatus.Success) {
            val successResponse = requestRegisterResponse.data as ResponseLogin
            when (requestRegisterResponse.code) {
                HttpURLConnection.HTTP_CREATED -> {
                    successResponse.setHeaders(requestRegisterResponse.headers)
                    collector.onSuccess(requestRegisterResponse, requestRegisterResponse.code, requestRegisterResponse.message, successResponse)
                }
                else -> {
                    // As in doLogin, a null message on the parsed body is reported as the text
                    // "null".
                    collector.onError(
                        errorCode = requestRegisterResponse.code,
                        errorMsg = successResponse.message.toString())
                }
            }
        } else {
            collector.onError(
                errorCode = requestRegisterResponse.code,
                errorMsg = (requestRegisterResponse.data as? ResponseLogin)?.message ?: requestRegisterResponse.message
            )
        }
    }

    /**
     * Sends the Firebase token for phoneNumber and receives a ResponseUpdateProfile, the same
     * result type the two profile methods use. The check is code >= 200, and no headers are
     * attached.
     */
    suspend fun doUpdateFirebaseToken(phoneNumber: String, request: RequestUpdateFirebaseToken, collector: Collector<ResponseUpdateProfile>) {
        val responseUpdateProfile = safeApiCall { createService(apiServices).updateFirebaseToken(phoneNumber,request) }
        if (responseUpdateProfile.status == ResultStatus.Success) {
            val successResponse =
                responseUpdateProfile.data as ResponseUpdateProfile
            if (responseUpdateProfile.code >= 200) {
                collector.onSuccess(responseUpdateProfile, responseUpdateProfile.code, responseUpdateProfile.message, successResponse)
            } else {
                collector.onError(
                    errorCode = responseUpdateProfile.code,
                    errorMsg = responseUpdateProfile.message)
            }
        } else {
            collector.onError(
                errorCode = responseUpdateProfile.code,
                errorMsg = responseUpdateProfile.message
            )
        }
    }

    /**
     * Updates the profile for phoneNumber through safeApiCall. A Success result with a code of 200
     * or more goes to onSuccess, and anything else goes to onError with the wrapper's message.
     */
    suspend fun doUpdateProfile(
        phoneNumber: String,
        request: RequestUpdateProfile,
        collector: Collector<ResponseUpdateProfile>
    ) {
        val responseUpdateProfile = safeApiCall {
            createService(
                apiServices
            ).updateProfile(phoneNumber, request)
        }
        if (responseUpdateProfile.status == ResultStatus.Success) {
            val successResponse =
                responseUpdateProfile.data as ResponseUpdateProfile
            if (responseUpdateProfile.code >= 200) {
                collector.onSuccess(responseUpdateProfile, responseUpdateProfile.code, responseUpdateProfile.message, successResponse)
            } else {
                collector.onError(
                    errorCode = responseUpdateProfile.code,
                    errorMsg = responseUpdateProfile.message)
            }
        } else {
            collector.onError(
                errorCode = responseUpdateProfile.code,
                errorMsg = responseUpdateProfile.message
            )
        }
    }

    /**
     * Same rule as doUpdateProfile, but it sends a RequestUpdatedProfilePic to updateProfilePic.
     */
    suspend fun doUpdateProfilePic(
        phoneNumber: String,
        request: RequestUpdatedProfilePic,
        collector: Collector<ResponseUpdateProfile>
    ) {
        val responseUpdateProfile = safeApiCall { createService(apiServices).updateProfilePic(phoneNumber,request) }
        if (responseUpdateProfile.status == ResultStatus.Success) {
            val successResponse = responseUpdateProfile.data as ResponseUpdateProfile
            if (responseUpdateProfile.code >= 200) {
                collector.onSuccess(responseUpdateProfile, responseUpdateProfile.code, responseUpdateProfile.message, successResponse)
            } else {
                collector.onError(errorCode = responseUpdateProfile.code,
                    errorMsg = responseUpdateProfile.message)
            }
        } else {
            collector.onError(errorCode = responseUpdateProfile.code,
                errorMsg = responseUpdateProfile.message)
        }
    }

    /**
     * Uploads the database file. The request type MultipartBody.Part is the same one doUploadFile
     * takes. Only an exact 200 emits.
     */
    suspend fun doUploadDBFile(phoneNumber: String,
        request: MultipartBody.Part,
        collector: Collector<ResponseUploadFile>
    ) {
        // Calls uploadDbFile rather than uploadFile. Otherwise the branches match doUploadFile,
        // and both error paths use the wrapper's message.
        val responseUploadFile = safeApiCall {
            createService(
                apiServices
            ).uploadDbFile(phoneNumber, request)
        }
        if (responseUploadFile.status == ResultStatus.Success) {
            // Success data must be a ResponseUploadFile before the code is checked, or the cast
            // throws.
            val successResponse = responseUploadFile.data as ResponseUploadFile
            when (responseUploadFile.code) {
                HttpURLConnection.HTTP_OK -> {
                    collector.onSuccess(responseUploadFile, responseUploadFile.code, responseUploadFile.message, successResponse)
                }
                else -> {
                    collector.onError(
                        errorCode = responseUploadFile.code,
                        errorMsg = responseUploadFile.message)
                }
            }
        } else {
            collector.onError(
                errorCode = responseUploadFile.code,
                errorMsg = responseUploadFile.message
            )
        }
    }

    /**
     * Declared with ApiCallback, which is the same type the Collector alias names, so it takes the
     * same callbacks as the other methods. It sends the part to uploadFile and accepts only HTTP
     * 200.
     */
    suspend fun doUploadFile(phoneNumber: String, request: MultipartBody.Part, collector: ApiCallback<ResponseUploadFile>) {
        val responseUploadFile = safeApiCall { createService(apiServices).uploadFile(phoneNumber,request) }
        if (responseUploadFile.status == ResultStatus.Success) {
            val successResponse = responseUploadFile.data as ResponseUploadFile
            when (responseUploadFile.code) {
                HttpURLConnection.HTTP_OK -> {
                    collector.onSuccess(responseUploadFile, responseUploadFile.code, responseUploadFile.message, successResponse)
                }
                else -> {
                    collector.onError(errorCode = responseUploadFile.code,
                        errorMsg = responseUploadFile.message)
                }
            }
        } else {
            collector.onError(errorCode = responseUploadFile.code,
                errorMsg = responseUploadFile.message)
        }
    }

    /**
     * Passes both phoneNumber and deviceId to userStatus. Only an exact 200 reaches onSuccess with
     * the parsed ResponseUserStatus.
     */
    suspend fun doUserStatus(phoneNumber: String, deviceId:String,collector:Collector<ResponseUserStatus>) {
        val responseUserStatus = safeApiCall { createService(apiServices).userStatus(phoneNumber,deviceId) }
        if (responseUserStatus.status == ResultStatus.Success) {
            val successResponse = responseUserStatus.data as ResponseUserStatus
            when (responseUserStatus.code) {
                HttpURLConnection.HTTP_OK -> {
                    collector.onSuccess(responseUserStatus, responseUserStatus.code, responseUserStatus.message, successResponse)
                }
                else -> {
                    collector.onError(errorCode = responseUserStatus.code,
                        errorMsg = responseUserStatus.message)
                }
            }
        } else {
            collector.onError(errorCode = responseUserStatus.code,
                errorMsg = responseUserStatus.message)
        }
    }

    /**
     * Verifies the OTP through safeAuthApiCall. Success is HTTP 200, unlike the 201 that doLogin
     * and doSingUp expect.
     */
    suspend fun doVerifyOtp(request: RequestOTPVerify, collector: Collector<ResponseOTPVerify>) {
        val responseOTPVerify = safeAuthApiCall {
            createService(
                apiServices
            ).verifyOtp(request)
        }
        if (responseOTPVerify.status == ResultStatus.Success) {
            val successResponse =
                responseOTPVerify.data as ResponseOTPVerify
            when (responseOTPVerify.code) {
                HttpURLConnection.HTTP_OK -> {
                    // Headers are copied onto the ResponseOTPVerify before onSuccess, the same
                    // order used by the login methods.
                    successResponse.setHeaders(responseOTPVerify.headers)
                    collector.onSuccess(responseOTPVerify, responseOTPVerify.code, responseOTPVerify.message, successResponse)
                }
                else -> {
                    // Unlike doLogin, a non-200 Success reports the wrapper's message rather than
                    // the one parsed from the body.
                    collector.onError(
                        errorCode = responseOTPVerify.code,
                        errorMsg = responseOTPVerify.message)
                }
            }
        } else {
            collector.onError(
                errorCode = responseOTPVerify.code,
                errorMsg = responseOTPVerify.message
            )
        }
    }


    /**
     * Follows the same flow as doChangePassword, also through safePasswordApiCall, but calls
     * setPassword. Only 200 succeeds, and headers are attached first.
     */
    suspend fun dosetPassword(
        phoneNumber: String,
        request: RequestSetPassword,
        collector: Collector<ResponseLogin>
    ) {
        val responseLogin = safePasswordApiCall {
            createService(
                apiServices
            ).setPassword(phoneNumber, request)
        }
        if (responseLogin.status == ResultStatus.Success) {
            val successResponse = responseLogin.data as ResponseLogin
            when (responseLogin.code) {
                HttpURLConnection.HTTP_OK -> {
                    successResponse.setHeaders(responseLogin.headers)
                    collector.onSuccess(responseLogin, responseLogin.code, responseLogin.message, successResponse)
                }
                else -> {
                    collector.onError(
                        errorCode = responseLogin.code,
                        errorMsg = successResponse.message.toString()
                    )
                }
            }
        } else {
            collector.onError(
                errorCode = responseLogin.code,
                errorMsg = (responseLogin.data as? ResponseLogin)?.message ?: responseLogin.message
            )
        }
    }

    /**
     * Ends the session on the server. Only an exact 200 emits.
     */
    suspend fun doLogout(phoneNumber: String, collector: ApiCallback<ResponseLogout>) {
        // Calls logout for phoneNumber through safeApiCall.
        val responseLogout = safeApiCall { createService(apiServices).logout(phoneNumber) }
        // Status and code are tested in one condition. So a Success with code 201 and a failed
        // call both end in the same onError with the wrapper's message. The cast to ResponseLogout
        // only runs once both hold.
        if (responseLogout.status == ResultStatus.Success && responseLogout.code == HttpURLConnection.HTTP_OK) {
            collector.onSuccess(responseLogout, responseLogout.code, responseLogout.message, responseLogout.data as ResponseLogout)
        } else {
            collector.onError(errorCode = responseLogout.code, errorMsg = responseLogout.message)
        }
    }

    /**
     * Downloads the chat backup file and emits its content. Only an exact 200 emits.
     */
    suspend fun doDownloadBackup(phoneNumber: String, collector: ApiCallback<String>) {
        // Calls downloadBackup for phoneNumber, whose Success data is expected to be an OkHttp
        // ResponseBody.
        val responseBackup = safeApiCall { createService(apiServices).downloadBackup(phoneNumber) }
        if (responseBackup.status == ResultStatus.Success && responseBackup.code == HttpURLConnection.HTTP_OK) {
            // OkHttp's string() reads the whole body into one String in memory and consumes it.
            // The body therefore cannot be read a second time, and a large backup is held in full
            // before onSuccess receives it.
            collector.onSuccess(responseBackup, responseBackup.code, responseBackup.message, (responseBackup.data as ResponseBody).string())
        } else {
            // Any failed status or any code other than 200 ends here. The body is left unread in
            // this branch.
            collector.onError(errorCode = responseBackup.code, errorMsg = responseBackup.message)
        }
    }
}
