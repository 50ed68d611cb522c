package listener

import app.message.response.IncomingMessage
import app.message.response.ResponseAcknowledgementMessage
import app.message.response.ResponseAddParticipants
import app.message.response.ResponseCreateGroup
import app.message.response.ResponseDeleteMessage
import app.message.response.ResponseIsOnlineMessage
import app.message.response.ResponseJoinRoom
import app.message.response.ResponseLastSeen
import app.message.response.ScreenshotResponse
import app.message.response.TypingMessage
import app.message.response.UpdateUserModel
import app.socket.callback.AddParticipantsCallBack
import app.socket.callback.BlockUserCallBack
import app.socket.callback.CreateGroupCallBack
import app.socket.callback.IsOnlineCallBack
import app.socket.callback.LeaveUserGroupCallBack
import app.socket.callback.LiveKitTokenCallBack
import app.socket.callback.MakeAdminCallBack
import app.socket.callback.MakeCallCallBack
import app.socket.callback.OnlineUsersListCallback
import app.socket.callback.RemoveAdminCallBack
import app.socket.callback.RemoveGroupUserCallBack
import app.socket.callback.SendMessageCallBack
import app.socket.callback.UpdateGroupCallBack

/**
 * What SocketHandler hands to the screen that listens: the connection state, the events the
 * server pushes (one per event name) and the acknowledgements of the events this client emits.
 * Every callback does nothing unless the screen overrides it.
 */
interface ChatEventListener {
    // A callback also reaches the screens that override it under the name declared after it.

    // Connection
    fun onSocketConnected() { onConnected() }
    fun onConnected() {}
    fun onSocketJoined() { onJoined() }
    fun onJoined() {}
    fun onConnectionFailed() { onConnecting() }
    fun onConnecting() {}

    // Events pushed by the server
    /** RECEIVE_MESSAGE */
    fun onMessageReceived(data: IncomingMessage) { onIncomingMessage(data) }
    fun onIncomingMessage(data: IncomingMessage) {}
    /** TYPING */
    fun onTyping(data: TypingMessage) {}
    /** IS_ONLINE */
    fun onUserOnline(data: ResponseIsOnlineMessage) {}
    /** ACKNOWLEDGEMENT */
    fun onAcknowledgement(data: ResponseAcknowledgementMessage) {}
    /** CREATE_GROUP */
    fun onGroupCreated(data: ResponseCreateGroup) {}
    /** ADD_GROUP_USER */
    fun onParticipantsAdded(data: ResponseAddParticipants) {}
    /** REMOVE_GROUP_USER */
    fun onParticipantRemoved(data: RemoveGroupUserCallBack) { onGroupUsersRemoved(data) }
    fun onGroupUsersRemoved(data: RemoveGroupUserCallBack) {}
    /** MAKE_ADMIN */
    fun onAdminAdded(data: MakeAdminCallBack) {}
    /** REMOVE_ADMIN */
    fun onAdminRemoved(data: RemoveAdminCallBack) {}
    /** LEAVE_USER */
    fun onUserLeftGroup(data: LeaveUserGroupCallBack) { onLeaveUserGroup(data) }
    fun onLeaveUserGroup(data: LeaveUserGroupCallBack) {}
    /** UPDATE_USER: an admin's action on this account */
    fun onUserUpdated(data: UpdateUserModel) {}
    /** UPDATE_GROUP */
    fun onGroupUpdated(data: UpdateGroupCallBack) {}
    /** CALL */
    fun onCallEvent(data: ResponseJoinRoom) {}
    /** DELETE_MESSAGE */
    fun onMessageDeleted(data: ResponseDeleteMessage) { onDeleteMessage(data) }
    fun onDeleteMessage(data: ResponseDeleteMessage) {}
    /** ONLINE_BROADCASTER */
    fun onOnlineBroadcast(data: ResponseLastSeen) { onLastSeen(data) }
    fun onLastSeen(data: ResponseLastSeen) {}
    /** SCREENSHOT_CAPTURE */
    fun onScreenCaptured(data: ScreenshotResponse) { onScreenshot(data) }
    fun onScreenshot(data: ScreenshotResponse) {}

    // Acknowledgements of emitted events
    fun onSendMessageResponse(data: SendMessageCallBack) { onSendMessage(data); onSendMessageCallback(data) }
    fun onSendMessage(data: SendMessageCallBack) {}
    fun onSendMessageCallback(data: SendMessageCallBack) {}
    fun onCreateGroupResponse(data: CreateGroupCallBack) { onCreateGroup(data); onCreateGroupCallback(data) }
    fun onCreateGroup(data: CreateGroupCallBack) {}
    fun onCreateGroupCallback(data: CreateGroupCallBack) {}
    fun onAddParticipantsResponse(data: AddParticipantsCallBack) { onAddParticipants(data); onAddParticipantsCallback(data) }
    fun onAddParticipants(data: AddParticipantsCallBack) {}
    fun onAddParticipantsCallback(data: AddParticipantsCallBack) {}
    fun onRemoveUserResponse(data: RemoveGroupUserCallBack) { onRemoveGroupUser(data) }
    fun onRemoveGroupUser(data: RemoveGroupUserCallBack) {}
    fun onMakeAdminResponse(data: MakeAdminCallBack) { onMakeAdmin(data); onMakeAdminCallback(data) }
    fun onMakeAdmin(data: MakeAdminCallBack) {}
    fun onMakeAdminCallback(data: MakeAdminCallBack) {}
    fun onRemoveAdminResponse(data: RemoveAdminCallBack) { onRemoveAdmin(data); onRemoveAdminCallback(data) }
    fun onRemoveAdmin(data: RemoveAdminCallBack) {}
    fun onRemoveAdminCallback(data: RemoveAdminCallBack) {}
    fun onLeaveUserResponse(data: LeaveUserGroupCallBack) { onLeaveUserCallback(data) }
    fun onLeaveUserCallback(data: LeaveUserGroupCallBack) {}
    fun onUpdateGroupResponse(data: UpdateGroupCallBack) { onUpdateGroup(data) }
    fun onUpdateGroup(data: UpdateGroupCallBack) {}
    fun onBlockUserResponse(data: BlockUserCallBack) { onBlockUser(data) }
    fun onBlockUser(data: BlockUserCallBack) {}
    fun onIsOnlineResponse(data: IsOnlineCallBack) { onIsOnline(data) }
    fun onIsOnline(data: IsOnlineCallBack) {}
    fun onOnlineUsersListResponse(data: OnlineUsersListCallback) { onOnlineUsersList(data) }
    fun onOnlineUsersList(data: OnlineUsersListCallback) {}
    fun onMakeCallResponse(data: MakeCallCallBack) { onMakeCall(data) }
    fun onMakeCall(data: MakeCallCallBack) {}
    /** The LiveKit token answering ANSWER_CALL, REJECT_CALL and END_CALL */
    fun onCallResponse(data: LiveKitTokenCallBack) { onLiveKitToken(data) }
    fun onLiveKitToken(data: LiveKitTokenCallBack) {}
}
