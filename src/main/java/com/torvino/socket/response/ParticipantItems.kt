package com.torvino.socket.response

import com.torvino.socket.callBack.ParticipantsItem

// The user items of ADD_GROUP_USER: the users added and all the group's participants.
class UsersItem : ParticipantsItem()
class AllParticipantsItem : ParticipantsItem()
