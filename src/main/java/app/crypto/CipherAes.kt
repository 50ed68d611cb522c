/*
 * encrypt draws a random IV, encrypts the UTF-8 text and prefixes the IV. decrypt splits off the
 * first 12 bytes as the IV and passes the rest, the ciphertext with its 16-byte tag, to doFinal.
 * Both build the AES key through secretKey, so the two sides only need the same text key.
 */
package app.crypto

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The message cipher: AES-256-GCM under the SHA-256 of a text key, a fresh 12-byte IV a message,
 * Base64(IV + ciphertext + tag) on the wire. A wrong key or altered text fails the tag check
 * (GeneralSecurityException).
 */
object CipherAes {

    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    fun encrypt(plainText: String?, key: String?): String {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, iv))
        // Output is 12 + text bytes + 16 before Base64; a 5-byte text gives 33 bytes, which is 44
        // Base64 characters.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plainText.orEmpty().toByteArray(Charsets.UTF_8)))
    }

    fun decrypt(encrypted: String?, key: String?): String {
        val data = Base64.getDecoder().decode(encrypted.orEmpty())
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
        // Decoded input too short to hold the IV and the 16-byte tag fails with an exception.
        return String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
    }

    /**
     * SHA-256 always gives 32 bytes, so a text key of any length yields an AES-256 key.
     */
    private fun secretKey(key: String?): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.orEmpty().toByteArray(Charsets.UTF_8)), "AES")
}
