/*
 * format reverses the send path in three steps. ContactNameResolver.resolve recovers the wrap key,
 * CipherAes opens the shared secret with it, and deriveKey rebuilds the message key that opens the
 * content.
 */
package app.crypto

import contacts.ContactNameResolver

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Message key and message text. The sender (SocketEmitFunctions.sendMessage, MessagesFragment,
 * SendMediaFragment) derives the message key from the wrap key and the shared secret the key
 * agreement gave, encrypts the text or file name under it, and sends the shared secret encrypted
 * under the wrap key (SSK) and the wrap key encoded by ContactNameResolver (messageValue).
 * format is the receiver's path back from the three stored values to the text or file name.
 */
class MediaFormatter {
    companion object {

        /** HMAC-SHA256 of the shared secret under the wrap key, Base64. */
        fun deriveKey(wrapKey: String, sharedSecret: String?): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(wrapKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))
            // The 32 MAC bytes become 44 Base64 characters, which CipherAes hashes again into its
            // AES key.
            return Base64.getEncoder().encodeToString(mac.doFinal(sharedSecret.orEmpty().toByteArray(Charsets.UTF_8)))
        }

        /**
         * The plain text (or file name) of a message stored as messageValue, SSK and content.
         * A message sent without a key (call notices, messageValue empty) is plain already.
         */
        fun format(messageValue: String?, ssk: String?, content: String?): String {
            // Both null and empty messageValue skip decryption, and a null content then comes back
            // as an empty text.
            if (messageValue.isNullOrEmpty()) {
                return content.orEmpty()
            }
            val wrapKey = ContactNameResolver.resolve(messageValue)
            val sharedSecret = CipherAes.decrypt(ssk, wrapKey)
            // The order is fixed, because the message key exists only once the shared secret is
            // recovered; a wrong wrap key already fails at the first decrypt.
            return CipherAes.decrypt(content, deriveKey(wrapKey, sharedSecret))
        }
    }
}
