/*
 * A process-wide singleton of plain fields, through which screens and background code share state.
 * Nothing is saved, so every new process starts from the initial values written here. Several
 * fields answer to more than one getter or setter name, all touching the same variable, so a
 * reader sees whatever the last of them wrote.
 */
package app.chat.util

/**
 * The app's in-memory state shared between screens while the process runs: the call in progress,
 * the open chat, the screen in front, selections and flags. Values are "Yes"/"No" flags and ids.
 */
object AppConfig {

    /** "AnswerCall" once the current call was answered; "" when no call is answered. */
    private var callAction = ""
    fun getCallAction() = callAction
    /**
     * setOngoingCall, setCallState and setCallId below all write this same field, so calling any
     * of them replaces "AnswerCall" with its own value.
     */
    fun setCallAction(value: String) { callAction = value }
    fun setOngoingCall(value: String) = setCallAction(value)
    fun setCallState(value: String) = setCallAction(value)
    fun setCallId(value: String) = setCallAction(value)

    /**
     * "Yes" once the other side joined the current call's room, "No" from a call's start and
     * after it ends; a call ended while it is "No" was missed. Also read and set as the call in
     * progress.
     */
    private var joinStatus = "No"
    fun getJoinStatus() = joinStatus
    fun setJoinStatus(value: String) { joinStatus = value }
    /**
     * setJoined and setCallInProgress are other names for setJoinStatus. For example,
     * setCallInProgress("Yes") makes getJoinStatus return "Yes" as well.
     */
    fun setJoined(value: String) = setJoinStatus(value)
    fun getCallInProgress() = joinStatus
    fun setCallInProgress(value: String) = setJoinStatus(value)

    /** "Group" or "P2P": the kind of the chat last opened. */
    private var chatType = ""
    /**
     * Holds neither "Group" nor "P2P" until some chat sets it.
     */
    fun getChatType() = chatType
    fun setChatType(value: String) { chatType = value }

    /** The id (thread id or number) of the chat open now. */
    private var currentChat = ""
    fun setCurrentChat(value: String) { currentChat = value }

    /** "Yes" while a chat screen is open. */
    private var chatOpen = "No"
    fun setChatOpen(value: String) { chatOpen = value }

    /** "No" once the main activity is gone. */
    private var groupChat = "No"
    fun setGroupChat(value: String) { groupChat = value }

    /** The message row that started the selection, null when nothing is selected. */
    private var selectedPosition: Int? = null
    fun getSelectedPosition() = selectedPosition
    /**
     * Null means no selection, and 0 is a real first row, so test for null rather than zero.
     */
    fun setSelectedPosition(value: Int?) { selectedPosition = value }

    /** How many contacts are chosen on the forward screen (at most five). */
    private var selectedCount: Int? = null
    fun getSelectedCount() = selectedCount
    /**
     * Null until the forward screen sets a count, so a comparison with five needs a null check
     * first.
     */
    fun setSelectedCount(value: Int?) { selectedCount = value }

    /** "show" while the user is an admin of the group on screen: participant rows then open. */
    private var groupAdminState = ""
    fun getGroupAdminState() = groupAdminState
    /**
     * Any value other than "show", including the starting "", keeps participant rows closed.
     */
    fun setGroupAdminState(value: String) { groupAdminState = value }

    /** The user id of the last user seen typing. */
    private var typingUser = ""
    fun getTypingUser() = typingUser
    fun setTypingUser(value: String) { typingUser = value }

    /**
     * "Yes" while the chat list is in front and stores incoming messages itself; with "No" the
     * socket handler stores and acknowledges them.
     */
    private var syncFlag = "No"
    fun getSyncFlag() = syncFlag
    /**
     * Compared as a string, so only the exact "Yes" and "No" carry the meanings given above.
     */
    fun setSyncFlag(value: String) { syncFlag = value }

    /** "Inactive" when the account was deactivated. */
    private var status = ""
    fun getStatus() = status
    /**
     * getStatus and getAccountStatus read the same field.
     */
    fun getAccountStatus() = status
    fun setStatus(value: String) { status = value }

    /** "Yes" once the PIN was entered or created in this run; "No" from each start. */
    private var pinEnabled = ""
    fun getPinEnabled() = pinEnabled
    /**
     * Starts as "" here, so until something sets it, a test for "Yes" fails and a test for "No"
     * fails too.
     */
    fun setPinEnabled(value: String) { pinEnabled = value }

    private var biometricEnabled = ""
    fun setBiometricEnabled(value: String) { biometricEnabled = value }

    private var appLocked = ""
    fun setAppLocked(value: String) { appLocked = value }

    /** Cleared when a PIN screen goes away. */
    private var appState = ""
    fun setAppState(value: String) { appState = value }

    /** The attachment being forwarded now. */
    private var pendingName = ""
    fun getPendingName() = pendingName
    /**
     * A null argument is stored as "", so getPendingName never returns null.
     */
    fun setPendingName(value: String?) { pendingName = value ?: "" }

    /**
     * The local path of the media file being sent. The sender's copy of a sent media message
     * points at it, so the message shows the file at once.
     */
    var mediaPath = ""

    /** "Yes" once a missed-call notification was raised. */
    private var missedCall = ""
    fun setMissedCall(value: String) { missedCall = value }

    /** "Yes" once a group screen was opened. */
    private var forGroup = ""
    fun setForGroup(value: String) { forGroup = value }

    /** "Yes" once the call log tab was opened. */
    private var callTabActive = ""
    fun setCallTabActive(value: String) { callTabActive = value }
}
