/*
 * Wraps one nullable list of OnlineUsersItem entries that Gson reads from the "onlineUsers" key.
 * Equality, hash and text form all come straight from that list.
 */
package app.socket.callback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.callBack.OnlineUsersItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class OnlineUsersListCallback {
    @SerializedName("onlineUsers")
    private final List<OnlineUsersItem> onlineUsers;

    public OnlineUsersListCallback() {
        // Mask 1 clears the only argument, so the list starts null.
        this(null, 1, null);
    }

    public OnlineUsersListCallback(List<OnlineUsersItem> list) {
        this.onlineUsers = list;
    }

    public OnlineUsersListCallback(List list, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? null : list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OnlineUsersListCallback) && Intrinsics.areEqual(this.onlineUsers, ((OnlineUsersListCallback) obj).onlineUsers);
    }

    public final List<OnlineUsersItem> getOnlineUsers() {
        return this.onlineUsers;
    }

    public int hashCode() {
        List<OnlineUsersItem> list = this.onlineUsers;
        // A null list hashes to 0; otherwise the list's own hash is returned. Under the
        // java.util.List contract an empty list hashes to 1, so null and empty still differ.
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    public String toString() {
        return "OnlineUsersListCallback(onlineUsers=" + this.onlineUsers + ")";
    }
}
