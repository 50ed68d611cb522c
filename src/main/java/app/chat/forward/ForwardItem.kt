/*
 * Lets a selected message cross to the forward screen inside a Bundle. writeToParcel writes the
 * seven strings in declaration order and CREATOR reads them back in the same order, so adding or
 * moving a field means changing both lists together.
 */
package app.chat.forward

import android.os.Parcel
import android.os.Parcelable

/**
 * A message picked for forwarding in the chat, handed to ForwardMessageFragment under
 * "forwardModelList": its ids, type, stored content and the two values that decrypt it.
 * Two items are equal when every field is.
 */
data class ForwardItem(
    val messageId: String?,
    val threadId: String?,
    val replyId: String?,
    val type: String?,
    val message: String?,
    val messageValue: String?,
    val sskValue: String?
) : Parcelable {

    /**
     * writeString and readString carry null, so an absent id comes back null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        dest.writeString(threadId)
        dest.writeString(replyId)
        dest.writeString(type)
        dest.writeString(message)
        dest.writeString(messageValue)
        dest.writeString(sskValue)
    }

    /**
     * None of the fields is a file descriptor, hence 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForwardItem> {
            override fun createFromParcel(source: Parcel) = ForwardItem(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ForwardItem>(size)
        }
    }
}
