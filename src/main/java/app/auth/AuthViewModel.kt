/*
 * Gives the sign-in, account, profile, upload and backup screens one LiveData per server request.
 * Each block turns on the base view model's loading state with its own label, hands the call to
 * AuthRepository with an ApiCallback, and waits for the report. onSuccess clears loading and emits
 * the parsed body; onError clears loading and passes the code and message to showError. Loading
 * and errors therefore go through the shared base class, while results travel only on the LiveData
 * each call returns. download differs: it runs in viewModelScope and answers through plain
 * lambdas.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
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
import api.ApiServices
import app.auth2.AuthRepository
import base.ApiCallback
import base.ApiResponse
import viewmodel.ContactsViewModel
import response.ResponseContactSyncing
import response.ResponseLogin
import response.ResponseCheckBackupFile
import response.ResponseDeleteAccount
import response.ResponseLogout
import response.ResponseOTPVerify
import response.ResponseUpdateProfile
import response.ResponseUploadFile
import response.ResponseUserStatus
import okhttp3.MultipartBody
import kotlinx.coroutines.launch

/**
 * Each method wraps one repository call in its own liveData builder. Calling a method again starts
 * a new request, but observing the same returned LiveData again does not repeat a request that
 * already completed.
 */
class AuthViewModel(private val userRepo: AuthRepository) : ContactsViewModel() {

    /** For screens that take the view model from the default factory (by viewModels()). */
    constructor() : this(AuthRepository(ApiServices::class.java))

    /**
     * The block starts only when the returned LiveData gains an active observer. If every observer
     * goes away before it finishes, the builder cancels it after a short timeout and runs it again
     * from the start for the next observer, which sends the upload again.
     */
    fun doUploadDBFile(Token: String, file: MultipartBody.Part): LiveData<ResponseUploadFile> = liveData(getLiveDataContext()) {
        // The text labels the loading state. Each operation passes its own, so the screen can tell
        // which request is running.
        setLoading(true, "File DB Uploading")
        // The part is passed along untouched, so the caller must build it with its form name,
        // since @Part in ApiServices adds none.
        userRepo.doUploadDBFile(Token, file, object : ApiCallback<ResponseUploadFile> {
            override suspend fun onError(code: Int, message: String) {
                // Both callbacks clear loading before doing anything else, so the indicator is off
                // whichever way the call ends.
                setLoading(false)
                // On failure nothing is emitted, so observers of the returned LiveData get no
                // value at all. The error reaches the screen only through showError on the base
                // view model.
                showError(code, message)
            }

            // Of the four arguments only data leaves this block. The raw response, status code and
            // message are dropped, so anything else a screen needs, such as a response header,
            // must reach it another way.
            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUploadFile) {
                setLoading(false)
                // emit is a suspend call on this builder's scope, which is why both callbacks are
                // suspend functions. A value reaches observers only through this path.
                emit(data)
            }
        })
    }

    /** Screens also upload under this name. */
    fun uploadFile(Token: String, file: MultipartBody.Part) = doUploadFile(Token, file)

    /**
     * Chat media, profile pictures and group icons go through this call rather than the backup
     * one. Both emit ResponseUploadFile, and only the loading label tells them apart while they
     * run.
     */
    fun doUploadFile(Token: String, file: MultipartBody.Part): LiveData<ResponseUploadFile> = liveData(getLiveDataContext()) {
        setLoading(true, "File Uploading")
        userRepo.doUploadFile(Token, file, object : ApiCallback<ResponseUploadFile> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUploadFile) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * userId names the user asked about and Token the user asking. They are passed separately and
     * need not be the same person.
     */
    fun doUserStatus(Token: String, userId: String): LiveData<ResponseUserStatus> = liveData(getLiveDataContext()) {
        setLoading(true, "User Status")
        userRepo.doUserStatus(Token, userId, object : ApiCallback<ResponseUserStatus> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUserStatus) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * There is no token here, nor on login, register or resend, because these run before the app
     * holds a session. The repository gets only the request.
     */
    fun doVerifyOtp(request: RequestOTPVerify): LiveData<ResponseOTPVerify> = liveData(getLiveDataContext()) {
        setLoading(true, "Verifying Otp")
        userRepo.doVerifyOtp(request, object : ApiCallback<ResponseOTPVerify> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseOTPVerify) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Needs the session token. The view model takes it as given and never checks that it is
     * present or well formed.
     */
    fun doChangePassword(Token: String, request: RequestChangePassword): LiveData<ResponseLogin> = liveData(getLiveDataContext()) {
        setLoading(true, "Change Password")
        userRepo.doChangePassword(Token, request, object : ApiCallback<ResponseLogin> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseLogin) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * The repository method called here is doCheckDBFileStatus. The result is a
     * ResponseCheckBackupFile, emitted only on success.
     */
    fun doCheckBackupFile(Token: String): LiveData<ResponseCheckBackupFile> = liveData(getLiveDataContext()) {
        setLoading(true, "File Backup Check")
        // This only asks whether a backup is stored; fetching it is the job of download, further
        // down.
        userRepo.doCheckDBFileStatus(Token, object : ApiCallback<ResponseCheckBackupFile> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseCheckBackupFile) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * The success value here is the generic ResponseContactSyncing rather than a dedicated response type, so
     * observers must read its fields themselves.
     */
    fun doContactSync(Token: String, request: RequestContactSyncing): LiveData<ResponseContactSyncing> = liveData(getLiveDataContext()) {
        setLoading(true, "Contact Syncing")
        // The request goes to the repository exactly as received. The view model adds nothing, so
        // any tidying of the contact numbers must happen before this call.
        userRepo.doContactSyncing(Token, request, object : ApiCallback<ResponseContactSyncing> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseContactSyncing) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Like the other calls, an unfinished block that was cancelled reruns when an observer
     * returns, so this delete request can be sent more than once. A block that has already emitted
     * is not rerun.
     */
    fun doDeleteAccount(Token: String): LiveData<ResponseDeleteAccount> = liveData(getLiveDataContext()) {
        setLoading(true, "Delete The Account")
        // After a successful emit, signing out locally is left to the observer, since this method
        // clears no stored token or data.
        userRepo.doDeleteAccount(Token, object : ApiCallback<ResponseDeleteAccount> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseDeleteAccount) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Login, register, change password and set password all emit ResponseLogin, so one observer
     * type can handle any of them.
     */
    fun doLogin(request: RequestLogin): LiveData<ResponseLogin> = liveData(getLiveDataContext()) {
        setLoading(true, "Login In")
        // Two taps on sign-in give two LiveData objects and two requests, and nothing here holds
        // back the second while the first runs.
        userRepo.doLogin(request, object : ApiCallback<ResponseLogin> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseLogin) {
                setLoading(false)
                emit(data)
            }
        })
    }

    fun doRegister(request: RequestRegister): LiveData<ResponseLogin> = liveData(getLiveDataContext()) {
        setLoading(true, "Register")
        // The repository's sign-up method is named doSingUp.
        userRepo.doSingUp(request, object : ApiCallback<ResponseLogin> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseLogin) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Every call builds a fresh LiveData, so a screen that resends must observe the new one. The
     * LiveData of an earlier request never fires for a later one.
     */
    fun doResendOtp(request: RequestResendOtp): LiveData<ResponseOTPVerify> = liveData(getLiveDataContext()) {
        setLoading(true, "Resend the Otp")
        userRepo.doResendOtp(request, object : ApiCallback<ResponseOTPVerify> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseOTPVerify) {
                setLoading(false)
                emit(data)
            }
        })
    }

    fun doSetPassword(Token: String, request: RequestSetPassword): LiveData<ResponseLogin> = liveData(getLiveDataContext()) {
        setLoading(true, "Set Password")
        // The repository spells this method dosetPassword. Like the other signed-in calls, it
        // takes the token first.
        userRepo.dosetPassword(Token, request, object : ApiCallback<ResponseLogin> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseLogin) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Token update, profile update and picture update all emit ResponseUpdateProfile. Each call has its
     * own LiveData, so results from one never reach observers of another.
     */
    fun doUpdateFirebaseToken(Token: String, request: RequestUpdateFirebaseToken): LiveData<ResponseUpdateProfile> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Firebase Token")
        userRepo.doUpdateFirebaseToken(Token, request, object : ApiCallback<ResponseUpdateProfile> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUpdateProfile) {
                setLoading(false)
                emit(data)
            }
        })
    }

    fun doUpdateProfile(Token: String, request: RequestUpdateProfile): LiveData<ResponseUpdateProfile> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Profile")
        userRepo.doUpdateProfile(Token, request, object : ApiCallback<ResponseUpdateProfile> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUpdateProfile) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Sends only RequestUpdatedProfilePic. The image file itself goes up through doUploadFile,
     * whose LiveData is separate from this one.
     */
    fun doUpdateProfilePic(Token: String, request: RequestUpdatedProfilePic): LiveData<ResponseUpdateProfile> = liveData(getLiveDataContext()) {
        setLoading(true, "Update Profile Pic")
        userRepo.doUpdateProfilePic(Token, request, object : ApiCallback<ResponseUpdateProfile> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseUpdateProfile) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Nothing local is cleared here, whether the call succeeds or fails. Removing stored
     * credentials is left to the observer, which receives ResponseLogout only on success.
     */
    fun logout(Token: String): LiveData<ResponseLogout> = liveData(getLiveDataContext()) {
        setLoading(true, "Logout")
        userRepo.doLogout(Token, object : ApiCallback<ResponseLogout> {
            override suspend fun onError(code: Int, message: String) {
                setLoading(false)
                showError(code, message)
            }

            override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: ResponseLogout) {
                setLoading(false)
                emit(data)
            }
        })
    }

    /**
     * Downloads the chat backup and hands its content to onSuccess, or the HTTP code (0 for no
     * connection) and message to onError. Both run on the main thread.
     */
    fun download(Token: String, onSuccess: (String) -> Unit, onError: (Int, String) -> Unit) {
        // Unlike the liveData methods, this request starts at once whether or not anything
        // observes. It runs once per call and lives in viewModelScope until the view model is
        // cleared, so a screen rotation does not send it again.
        viewModelScope.launch {
            setLoading(true, "Backup Downloading")
            // The callback is typed String, while ApiServices.downloadBackup returns a raw
            // ResponseBody. The repository therefore turns the body into text before onSuccess,
            // and the whole backup is held in memory as one string.
            userRepo.doDownloadBackup(Token, object : ApiCallback<String> {
                override suspend fun onError(code: Int, message: String) {
                    setLoading(false)
                    // Inside this object, onError read as a value means the download parameter,
                    // because a member function cannot be read as a value. This line therefore
                    // calls the screen's lambda and does not recurse; the same holds for onSuccess
                    // below.
                    onError.invoke(code, message)
                }

                override suspend fun onSuccess(response: ApiResponse, code: Int, message: String, data: String) {
                    setLoading(false)
                    onSuccess.invoke(data)
                }
            })
        }
    }
}
