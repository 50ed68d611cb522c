/*
 * Hashes a list of strings, in order, as one SHA-256 stream and renders the bytes as lower-case
 * hex.
 */
package app.crypto

import java.security.MessageDigest

/**
 * Builds the wrap key of the message cipher from the app's key constants:
 * `toHex(toBytes(parts)).substring(0, 32)`.
 */
object EncodingUtil {

    /** SHA-256 over the parts, in order, as UTF-8. */
    fun toBytes(parts: List<String>): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        // Updating part by part gives the same digest as hashing the parts concatenated;
        // ["ab","c"] and ["abc"] give the same digest.
        parts.forEach { digest.update(it.toByteArray(Charsets.UTF_8)) }
        return digest.digest()
    }

    /** Lower-case hex, two characters a byte. */
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
