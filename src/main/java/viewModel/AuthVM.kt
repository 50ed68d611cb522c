/*
 * Turns each account-related repository call into a LiveData that the UI can observe. Every public
 * method follows one path: when its LiveData gets an active observer, the liveData builder starts
 * a coroutine on getLiveDataContext(), sets loading with a short label, and passes the request to
 * AuthRepository with an ApiCallback. The callback clears loading first. It then either emits the
 * typed response or passes the code and message to showError. Success therefore arrives through
 * the returned LiveData, while failures go only through the inherited error path. Apart from
 * userRepo the class holds no state of its own.
 */
package viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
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
import app.auth2.AuthRepository
import base.ApiCallback
import base.ApiResponse
import viewmodel.ContactsViewModel
import response.ResponseContactSyncing as ApiResource
import response.ResponseLogin as AuthResponse
import response.ResponseCheckBackupFile as CheckBackupFileResponse
import response.ResponseDeleteAccount as DeleteAccountResponse
import response.ResponseOTPVerify as OtpResponse
import response.ResponseUpdateProfile as ProfileResponse
import response.ResponseUploadFile as UploadResponse
import response.ResponseUserStatus as UserStatusResponse
import okhttp3.MultipartBody

/**
 * userRepo is the only data source. Every method passes its token and request to it unchanged and
 * adds no validation, so empty or malformed values reach the repository as given.
 */
class AuthVM(private val userRepo: AuthRepository) : ContactsViewModel() {

    /**
     * Each call builds a new LiveData, so calling this twice uploads twice; keep and observe the
     * returned instance. The block runs only while the LiveData has an active observer. If the
     * block is cancelled before it finishes, it runs again when observation resumes, which can
     * repeat the upload.
     */
    fun doUploadDBFile(Token: String, file: MultipartBody.Part): LiveData<UploadResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "File DB Uploading")
        userRepo.doUploadDBFile(Token, file, object : ApiCallback<UploadResponse> {
            // On failure nothing is emitted, so an observer of the returned LiveData never fires.
            // The code and message reach only showError, after loading has been cleared.
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: UploadResponse) {
                // setLoading(false) comes before emit, so an observer that reacts to the data
                // already sees loading cleared.
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Same flow as doUploadDBFile but calls the repository's doUploadFile. Both return
     * UploadResponse, so the caller tells the two apart only by which method it invoked.
     */
    fun doUploadFile(Token: String, file: MultipartBody.Part): LiveData<UploadResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "File Uploading")
        userRepo.doUploadFile(Token, file, object : ApiCallback<UploadResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: UploadResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * userId selects whose status is fetched, and Token goes along with it; an empty userId is
     * forwarded as is.
     */
    fun doUserStatus(Token: String, userId: String): LiveData<UserStatusResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "User Status")
        userRepo.doUserStatus(Token, userId, object : ApiCallback<UserStatusResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: UserStatusResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Takes only the request and no Token, so the OTP payload is the only input sent to the
     * repository.
     */
    fun doVerifyOtp(request: RequestOTPVerify): LiveData<OtpResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Verifying Otp")
        userRepo.doVerifyOtp(request, object : ApiCallback<OtpResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: OtpResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Returns AuthResponse, the same type as doLogin, doRegister and doSetPassword, so one
     * observer shape can handle all four results.
     */
    fun doChangePassword(Token: String, request: RequestChangePassword): LiveData<AuthResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Change Password")
        userRepo.doChangePassword(Token, request, object : ApiCallback<AuthResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: AuthResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Delegates to the repository's doCheckDBFileStatus. The names differ, so search for that name
     * when tracing the call.
     */
    fun doCheckBackupFile(Token: String): LiveData<CheckBackupFileResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "File Backup Check")
        userRepo.doCheckDBFileStatus(Token, object : ApiCallback<CheckBackupFileResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: CheckBackupFileResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * ApiResource is an import alias for the contact-syncing response, not a generic wrapper. The
     * whole request goes out in one repository call, with no batching here.
     */
    fun doContactSync(Token: String, request: RequestContactSyncing): LiveData<ApiResource> = liveData(getLiveDataContext()) {
        setLoading(true, "Contact Syncing")
        userRepo.doContactSyncing(Token, request, object : ApiCallback<ApiResource> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ApiResource) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Only the Token is sent. Any sign-out or local cleanup after deletion is left to the observer
     * of the emitted response, since nothing here does it.
     */
    fun doDeleteAccount(Token: String): LiveData<DeleteAccountResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Delete The Account")
        userRepo.doDeleteAccount(Token, object : ApiCallback<DeleteAccountResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: DeleteAccountResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Takes no Token, so it can run without an existing session. The emitted AuthResponse is the
     * only way the result reaches the caller.
     */
    fun doLogin(request: RequestLogin): LiveData<AuthResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Login In")
        userRepo.doLogin(request, object : ApiCallback<AuthResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: AuthResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Calls the repository's doSingUp, spelled as it stands, and emits AuthResponse just as
     * doLogin does.
     */
    fun doRegister(request: RequestRegister): LiveData<AuthResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Register")
        userRepo.doSingUp(request, object : ApiCallback<AuthResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: AuthResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Each call triggers one resend. Repeated calls, or a rerun after a cancelled block, send
     * further requests, so any throttling must happen in the caller.
     */
    fun doResendOtp(request: RequestResendOtp): LiveData<OtpResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Resend the Otp")
        userRepo.doResendOtp(request, object : ApiCallback<OtpResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: OtpResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Delegates to dosetPassword with the Token. Unlike doChangePassword it takes a
     * RequestSetPassword, yet both emit AuthResponse.
     */
    fun doSetPassword(Token: String, request: RequestSetPassword): LiveData<AuthResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Set Password")
        userRepo.dosetPassword(Token, request, object : ApiCallback<AuthResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: AuthResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Sends the given request with the session Token. The reply is typed as ProfileResponse, the
     * same as the two profile updates below.
     */
    fun doUpdateFirebaseToken(Token: String, request: RequestUpdateFirebaseToken): LiveData<ProfileResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Firebase Token")
        userRepo.doUpdateFirebaseToken(Token, request, object : ApiCallback<ProfileResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ProfileResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Shares ProfileResponse with doUpdateProfilePic and doUpdateFirebaseToken, so only the
     * loading label tells these three apart while they run.
     */
    fun doUpdateProfile(Token: String, request: RequestUpdateProfile): LiveData<ProfileResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Profile")
        userRepo.doUpdateProfile(Token, request, object : ApiCallback<ProfileResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ProfileResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Takes a RequestUpdatedProfilePic instead of a MultipartBody.Part, so unlike the upload
     * methods the picture is sent inside the request object.
     */
    fun doUpdateProfilePic(Token: String, request: RequestUpdatedProfilePic): LiveData<ProfileResponse> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Profile Pic")
        userRepo.doUpdateProfilePic(Token, request, object : ApiCallback<ProfileResponse> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ProfileResponse) {
                setLoading(false)
                emit(data)
            }
        })
    }
}
