/*
 * Request body that carries an optional set of contact strings under the JSON key "contacts". The
 * no-argument constructor goes through the mask constructor with mask 1, which leaves contacts
 * null. equals, hashCode and toString all accept that null without failing; toString prints it as
 * "contacts=null".
 */
package api.request;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public final class RequestContactSyncing {
    @SerializedName("contacts")
    private final HashSet<String> contacts;

    public RequestContactSyncing() {
        // Mask 1 has bit 0 set, so the three-argument constructor ignores its contacts argument
        // and stores null.
        this(null, 1, null);
    }

    public RequestContactSyncing(HashSet<String> contacts) {
        this.contacts = contacts;
    }

    // Default-arguments constructor: bit 0 of the mask selects the default (null) contacts.
    public RequestContactSyncing(HashSet contacts, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : contacts);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestContactSyncing)) {
            return false;
        }
        RequestContactSyncing requestContactSyncing = (RequestContactSyncing) obj;
        // areEqual treats two null sets as equal. It also treats two sets holding the same strings
        // as equal, whatever order they were added in.
        if (!Intrinsics.areEqual(this.contacts, requestContactSyncing.contacts)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        HashSet<String> hashSet = this.contacts;
        // A null set hashes to 0, so an instance built with no arguments hashes to 0. A non-null
        // set uses HashSet's element-based hash, which doesn't depend on insertion order.
        return hashSet == null ? 0 : hashSet.hashCode();
    }

    @Override
    public String toString() {
        return "RequestContactSyncing(contacts=" + this.contacts + ")";
    }
}
