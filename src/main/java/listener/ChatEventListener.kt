/*
 * Fans each socket callback out to the several names that screens override it under. Every entry
 * point has a default body that calls its aliases in a fixed order with the same data object.
 * Every alias defaults to doing nothing, so a screen that overrides several aliases of one event
 * runs each of them once per event. Overriding an entry point itself replaces that forwarding, and
 * its aliases then stay silent unless the override calls super. Several names are overloaded by
 * parameter type, so the argument's static type decides at compile time which one runs.
 */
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
    /**
     * Forwards only to the no-argument onJoined. onJoined(ResponseJoinRoom) further down is a
     * separate overload that call events reach, so overriding one never catches the other.
     */
    fun onSocketJoined() { onJoined() }
    fun onJoined() {}
    /**
     * A failed connection is reported through onConnecting and has no alias of its own, so a
     * screen that overrides onConnecting receives connection failures there.
     */
    fun onConnectionFailed() { onConnecting() }
    fun onConnecting() {}

    // Events pushed by the server
    /** RECEIVE_MESSAGE */
    fun onMessageReceived(data: IncomingMessage) { onIncomingMessage(data); onReceiveMessage(data); onNewMessageResponse(data); onFileResponse(data) }
    /**
     * onMessageReceived runs onIncomingMessage, then this, then onNewMessageResponse and
     * onFileResponse, each with the same IncomingMessage; a screen that overrides two of them
     * handles one message twice.
     */
    fun onReceiveMessage(data: IncomingMessage) {}
    fun onNewMessageResponse(data: IncomingMessage) {}
    fun onFileResponse(data: IncomingMessage) {}
    fun onIncomingMessage(data: IncomingMessage) {}
    /** TYPING */
    fun onTyping(data: TypingMessage) {}
    /** IS_ONLINE */
    fun onUserOnline(data: ResponseIsOnlineMessage) { onIsOnlineResponse(data); onOnlineStatus(data); onIsOnlineMessage(data); onlineMessageResponse(data) }
    /**
     * IS_ONLINE reaches this overload and ONLINE_BROADCASTER reaches
     * onOnlineStatus(ResponseLastSeen), chosen by parameter type, so a screen that wants both
     * events must override both.
     */
    fun onOnlineStatus(data: ResponseIsOnlineMessage) {}
    fun onIsOnlineMessage(data: ResponseIsOnlineMessage) {}
    fun onlineMessageResponse(data: ResponseIsOnlineMessage) {}
    /**
     * A plain alias, called first by onUserOnline. It shares its name with the dispatcher
     * onIsOnlineResponse(IsOnlineCallBack), and overriding this overload leaves that dispatcher's
     * forwarding untouched.
     */
    fun onIsOnlineResponse(data: ResponseIsOnlineMessage) {}
    /** ACKNOWLEDGEMENT */
    fun onAcknowledgement(data: ResponseAcknowledgementMessage) { onAcknowledgementResponse(data); onAckReceived(data); onEndCallAcknowledgement(data); statusResponseCallback(data) }
    /**
     * onAcknowledgement does not look at the status, so every acknowledgement reaches all four
     * names, onEndCallAcknowledgement included, in the order onAcknowledgementResponse,
     * onAckReceived, onEndCallAcknowledgement, statusResponseCallback.
     */
    fun onAckReceived(data: ResponseAcknowledgementMessage) {}
    fun onEndCallAcknowledgement(data: ResponseAcknowledgementMessage) {}
    fun statusResponseCallback(data: ResponseAcknowledgementMessage) {}
    fun onAcknowledgementResponse(data: ResponseAcknowledgementMessage) {}
    /** CREATE_GROUP */
    fun onGroupCreated(data: ResponseCreateGroup) { onCreateGroupResponse(data); onCreateGroup(data); onCreateGroupCallback(data); createGroupResponse(data) }
    fun onCreateGroupCallback(data: ResponseCreateGroup) {}
    fun createGroupResponse(data: ResponseCreateGroup) {}
    /**
     * For the pushed CREATE_GROUP event this name is only an alias. With a CreateGroupCallBack it
     * is the dispatcher of this client's own create acknowledgement, and an override of that one
     * needs super to keep its aliases.
     */
    fun onCreateGroupResponse(data: ResponseCreateGroup) {}
    /**
     * onCreateGroup and onCreateGroupCallback also exist for CreateGroupCallBack, so pushed and
     * acknowledged creations land in different overloads of the same names.
     */
    fun onCreateGroup(data: ResponseCreateGroup) {}
    /** ADD_GROUP_USER */
    fun onParticipantsAdded(data: ResponseAddParticipants) { onAddParticipants(data); onAddParticipantsResponse(data); onAddMemberResponse(data); onMembersAdded(data); addParticipantsResponse(data) }
    fun onAddMemberResponse(data: ResponseAddParticipants) {}
    fun onMembersAdded(data: ResponseAddParticipants) {}
    fun addParticipantsResponse(data: ResponseAddParticipants) {}
    fun onAddParticipants(data: ResponseAddParticipants) {}
    /**
     * Alias only; onAddParticipantsResponse(AddParticipantsCallBack) further down is the
     * dispatcher for the add acknowledgement, and onAddParticipants is overloaded the same way.
     */
    fun onAddParticipantsResponse(data: ResponseAddParticipants) {}
    /** REMOVE_GROUP_USER */
    fun onParticipantRemoved(data: RemoveGroupUserCallBack) { onGroupUsersRemoved(data); onGroupUserRemoved(data); onGroupUserRemovedCallBack(data); deleteGroupCallBack(data) }
    /**
     * The REMOVE_GROUP_USER push and the remove acknowledgement both carry RemoveGroupUserCallBack
     * but fan out to different names, so a screen needs one name from each set to see both.
     */
    fun onGroupUserRemovedCallBack(data: RemoveGroupUserCallBack) {}
    fun deleteGroupCallBack(data: RemoveGroupUserCallBack) {}
    fun onGroupUserRemoved(data: RemoveGroupUserCallBack) {}
    fun onGroupUsersRemoved(data: RemoveGroupUserCallBack) {}
    /** MAKE_ADMIN */
    fun onAdminAdded(data: MakeAdminCallBack) { onAdminMade(data) }
    /**
     * Only the pushed MAKE_ADMIN reaches this name; the make-admin acknowledgement carries the
     * same type but goes to onMakeAdminResponse's own four names.
     */
    fun onAdminMade(data: MakeAdminCallBack) {}
    /** REMOVE_ADMIN */
    fun onAdminRemoved(data: RemoveAdminCallBack) {}
    /** LEAVE_USER */
    fun onUserLeftGroup(data: LeaveUserGroupCallBack) { onLeaveUserGroup(data); onLeaveUserGroupCallBack(data); onLeaveGroup(data); onUserGroupLeft(data); onGroupLeft(data); leaveUserGroupCallBack(data) }
    /**
     * One LEAVE_USER push runs all six names in onUserLeftGroup's order, onLeaveUserGroup first
     * and leaveUserGroupCallBack last; this client's own leave acknowledgement reaches none of
     * them.
     */
    fun onUserGroupLeft(data: LeaveUserGroupCallBack) {}
    fun onGroupLeft(data: LeaveUserGroupCallBack) {}
    fun leaveUserGroupCallBack(data: LeaveUserGroupCallBack) {}
    fun onLeaveUserGroupCallBack(data: LeaveUserGroupCallBack) {}
    fun onLeaveGroup(data: LeaveUserGroupCallBack) {}
    fun onLeaveUserGroup(data: LeaveUserGroupCallBack) {}
    /** UPDATE_USER: an admin's action on this account */
    fun onUserUpdated(data: UpdateUserModel) {}
    /** UPDATE_GROUP */
    fun onGroupUpdated(data: UpdateGroupCallBack) { onGroupUpdate(data); updateGroupNameCallBack(data) }
    fun onGroupUpdate(data: UpdateGroupCallBack) {}
    /**
     * Called for every UPDATE_GROUP push, after onGroupUpdate, because onGroupUpdated passes the
     * payload on without checking what changed.
     */
    fun updateGroupNameCallBack(data: UpdateGroupCallBack) {}
    /** CALL */
    fun onCallEvent(data: ResponseJoinRoom) { onJoinRoom(data); onJoinRoomResponse(data); onMissedCallResponse(data); onMissedCall(data); onCallStateChanged(data); onJoined(data); missedJoinCallResponse(data) }
    /**
     * onCallEvent forwards without looking at the payload, so this and onMissedCall receive every
     * call event, and a screen must tell missed calls apart from data itself.
     */
    fun onMissedCallResponse(data: ResponseJoinRoom) {}
    fun onMissedCall(data: ResponseJoinRoom) {}
    fun onCallStateChanged(data: ResponseJoinRoom) {}
    /**
     * onCallEvent reaches this overload because it passes data; the no-argument onJoined of the
     * connection section is never reached from a call event.
     */
    fun onJoined(data: ResponseJoinRoom) {}
    fun missedJoinCallResponse(data: ResponseJoinRoom) {}
    fun onJoinRoom(data: ResponseJoinRoom) {}
    fun onJoinRoomResponse(data: ResponseJoinRoom) {}
    /** DELETE_MESSAGE */
    fun onMessageDeleted(data: ResponseDeleteMessage) { onDeleteMessage(data); onDeleteMessageResponse(data); deleteMessageCallbackResponse(data) }
    /**
     * The last of the three DELETE_MESSAGE names; onDeleteMessage and onDeleteMessageResponse run
     * before it with the same object.
     */
    fun deleteMessageCallbackResponse(data: ResponseDeleteMessage) {}
    fun onDeleteMessageResponse(data: ResponseDeleteMessage) {}
    fun onDeleteMessage(data: ResponseDeleteMessage) {}
    /** ONLINE_BROADCASTER */
    fun onOnlineBroadcast(data: ResponseLastSeen) { onLastSeen(data); onLastSeenResponse(data); onOnlineStatus(data); lastSeenCallResponse(data) }
    fun onOnlineStatus(data: ResponseLastSeen) {}
    fun lastSeenCallResponse(data: ResponseLastSeen) {}
    fun onLastSeenResponse(data: ResponseLastSeen) {}
    /**
     * Runs first for each ONLINE_BROADCASTER push, before onLastSeenResponse,
     * onOnlineStatus(ResponseLastSeen) and lastSeenCallResponse.
     */
    fun onLastSeen(data: ResponseLastSeen) {}
    /** SCREENSHOT_CAPTURE */
    fun onScreenCaptured(data: ScreenshotResponse) { onScreenshot(data); onScreenshotResponse(data); screenShortListener(data) }
    /**
     * Called last for each SCREENSHOT_CAPTURE push, after onScreenshot and onScreenshotResponse.
     */
    fun screenShortListener(data: ScreenshotResponse) {}
    fun onScreenshotResponse(data: ScreenshotResponse) {}
    fun onScreenshot(data: ScreenshotResponse) {}

    // Acknowledgements of emitted events
    fun onSendMessageResponse(data: SendMessageCallBack) { onSendMessage(data); onSendMessageCallback(data); onSendMessageCallBack(data); sendMessageCallBack(data) }
    /**
     * onSendMessageCallback and onSendMessageCallBack differ only in one letter's case, and both
     * are called, so overriding both handles one acknowledgement twice. The same double spelling
     * recurs in most dispatchers below.
     */
    fun sendMessageCallBack(data: SendMessageCallBack) {}
    fun onSendMessageCallBack(data: SendMessageCallBack) {}
    fun onSendMessage(data: SendMessageCallBack) {}
    fun onSendMessageCallback(data: SendMessageCallBack) {}
    /**
     * Overriding this overload without super silences onCreateGroup, both create-group callback
     * spellings and onThreadGroupCreated for acknowledgements; the pushed event's alias of this
     * name is unaffected.
     */
    fun onCreateGroupResponse(data: CreateGroupCallBack) { onCreateGroup(data); onCreateGroupCallback(data); onCreateGroupCallBack(data); onThreadGroupCreated(data) }
    fun onThreadGroupCreated(data: CreateGroupCallBack) {}
    fun onCreateGroupCallBack(data: CreateGroupCallBack) {}
    fun onCreateGroup(data: CreateGroupCallBack) {}
    fun onCreateGroupCallback(data: CreateGroupCallBack) {}
    fun onAddParticipantsResponse(data: AddParticipantsCallBack) { onAddParticipants(data); onAddParticipantsCallback(data); onAddParticipantsCallBack(data); onAddUser(data); addUserToGroupCallBack(data) }
    fun onAddUser(data: AddParticipantsCallBack) {}
    fun addUserToGroupCallBack(data: AddParticipantsCallBack) {}
    fun onAddParticipantsCallBack(data: AddParticipantsCallBack) {}
    fun onAddParticipants(data: AddParticipantsCallBack) {}
    fun onAddParticipantsCallback(data: AddParticipantsCallBack) {}
    /**
     * Five names per remove acknowledgement, called in the written order; none of them is called
     * for the REMOVE_GROUP_USER push.
     */
    fun onRemoveUserResponse(data: RemoveGroupUserCallBack) { onRemoveGroupUser(data); onRemoveGroupUserResponse(data); onRemoveGroupUserCallback(data); onRemoveGroupUserCallBack(data); removeGroupUserCallBack(data) }
    fun removeGroupUserCallBack(data: RemoveGroupUserCallBack) {}
    fun onRemoveGroupUserResponse(data: RemoveGroupUserCallBack) {}
    fun onRemoveGroupUserCallback(data: RemoveGroupUserCallBack) {}
    fun onRemoveGroupUserCallBack(data: RemoveGroupUserCallBack) {}
    fun onRemoveGroupUser(data: RemoveGroupUserCallBack) {}
    fun onMakeAdminResponse(data: MakeAdminCallBack) { onMakeAdmin(data); onMakeAdminCallback(data); onMakeAdminCallBack(data); makeAdminCallBack(data) }
    fun makeAdminCallBack(data: MakeAdminCallBack) {}
    fun onMakeAdminCallBack(data: MakeAdminCallBack) {}
    fun onMakeAdmin(data: MakeAdminCallBack) {}
    fun onMakeAdminCallback(data: MakeAdminCallBack) {}
    /**
     * onAdminRemovedCallBack belongs to this acknowledgement; the pushed REMOVE_ADMIN goes to
     * onAdminRemoved alone, which forwards nowhere.
     */
    fun onRemoveAdminResponse(data: RemoveAdminCallBack) { onRemoveAdmin(data); onRemoveAdminCallback(data); onRemoveAdminCallBack(data); onRemoveAdminEvent(data); onAdminRemovedCallBack(data); removeAdminCallBack(data) }
    fun onRemoveAdminEvent(data: RemoveAdminCallBack) {}
    fun onAdminRemovedCallBack(data: RemoveAdminCallBack) {}
    fun removeAdminCallBack(data: RemoveAdminCallBack) {}
    fun onRemoveAdminCallBack(data: RemoveAdminCallBack) {}
    fun onRemoveAdmin(data: RemoveAdminCallBack) {}
    fun onRemoveAdminCallback(data: RemoveAdminCallBack) {}
    /**
     * Three names per leave acknowledgement; within this interface removeGroupCallBack is reached
     * only from here.
     */
    fun onLeaveUserResponse(data: LeaveUserGroupCallBack) { onLeaveUserCallback(data); onLeaveGroupCallBack(data); removeGroupCallBack(data) }
    fun onLeaveGroupCallBack(data: LeaveUserGroupCallBack) {}
    fun removeGroupCallBack(data: LeaveUserGroupCallBack) {}
    fun onLeaveUserCallback(data: LeaveUserGroupCallBack) {}
    /**
     * Five names per update acknowledgement; onGroupUpdate and updateGroupNameCallBack belong to
     * the UPDATE_GROUP push instead.
     */
    fun onUpdateGroupResponse(data: UpdateGroupCallBack) { onUpdateGroup(data); onUpdateGroupCallBack(data); onUpdateGroupCallback(data); onUpdate(data); updateGroupCallBack(data) }
    fun onUpdateGroupCallback(data: UpdateGroupCallBack) {}
    fun onUpdate(data: UpdateGroupCallBack) {}
    fun updateGroupCallBack(data: UpdateGroupCallBack) {}
    fun onUpdateGroupCallBack(data: UpdateGroupCallBack) {}
    fun onUpdateGroup(data: UpdateGroupCallBack) {}
    fun onBlockUserResponse(data: BlockUserCallBack) { onBlockUser(data); onBlockUserCallback(data); onBlockUserCallBack(data); blockUserCallBack(data) }
    fun onBlockUserCallback(data: BlockUserCallBack) {}
    fun onBlockUserCallBack(data: BlockUserCallBack) {}
    fun blockUserCallBack(data: BlockUserCallBack) {}
    fun onBlockUser(data: BlockUserCallBack) {}
    /**
     * The dispatcher of the IS_ONLINE acknowledgement, not of the pushed IS_ONLINE event, whose
     * alias happens to share this name.
     */
    fun onIsOnlineResponse(data: IsOnlineCallBack) { onIsOnline(data); onIsOnlineCallBack(data); onIsOnlineCallback(data); onlineCallBack(data) }
    fun onIsOnlineCallback(data: IsOnlineCallBack) {}
    fun onlineCallBack(data: IsOnlineCallBack) {}
    fun onIsOnlineCallBack(data: IsOnlineCallBack) {}
    fun onIsOnline(data: IsOnlineCallBack) {}
    fun onOnlineUsersListResponse(data: OnlineUsersListCallback) { onOnlineUsersList(data); onOnlineUsers(data) }
    fun onOnlineUsers(data: OnlineUsersListCallback) {}
    fun onOnlineUsersList(data: OnlineUsersListCallback) {}
    fun onMakeCallResponse(data: MakeCallCallBack) { onMakeCall(data); onMakeCallCallBack(data); onMakeCallCallback(data); makeCallCallBack(data) }
    fun onMakeCallCallback(data: MakeCallCallBack) {}
    fun makeCallCallBack(data: MakeCallCallBack) {}
    fun onMakeCallCallBack(data: MakeCallCallBack) {}
    fun onMakeCall(data: MakeCallCallBack) {}
    /** The LiveKit token answering ANSWER_CALL, REJECT_CALL and END_CALL */
    fun onCallResponse(data: LiveKitTokenCallBack) { onLiveKitToken(data); onCallAnswered(data); onLiveKitTokenReceived(data) }
    /**
     * onCallResponse calls this for the token answering any of ANSWER_CALL, REJECT_CALL or
     * END_CALL, after onLiveKitToken and before onLiveKitTokenReceived.
     */
    fun onCallAnswered(data: LiveKitTokenCallBack) {}
    fun onLiveKitTokenReceived(data: LiveKitTokenCallBack) {}
    fun onLiveKitToken(data: LiveKitTokenCallBack) {}
}
