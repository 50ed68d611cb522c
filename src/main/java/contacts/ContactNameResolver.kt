/*
 * Encrypts strings into their wire form and back with AES-CBC. encode encrypts the UTF-8 bytes and
 * Base64-encodes the result; resolve reverses this and returns its input unchanged when that input
 * is not a valid encoding. resolveName, getDisplayName and decode simply call resolve. Each
 * operation builds its own Cipher, so no state is shared between calls.
 */
package contacts

import java.security.GeneralSecurityException
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The wire form of phone numbers, profile and media file names, the message wrap key and the
 * stored PIN: AES-256-CBC under the app's name key and IV, Base64. It is deterministic, so the
 * server matches contacts by their encoded numbers. resolve gives the plain value back; callers
 * show the resolved number where no contact name is stored for it.
 */
class ContactNameResolver {
    companion object {
        /** Java reaches the companion also through this static field. */
        @JvmField
        val companion = this

        @JvmField
        val INSTANCE = this

        /**
         * Both constants are used as their UTF-8 bytes. CBC needs the IV to be exactly 16 bytes,
         * and changing either constant makes every earlier encoded value fall back to itself in
         * resolve.
         */
        private const val NAME_KEY = "kcgZbCp1Ly1KFquqnQEzjbRQhMeHDJcH"
        private const val NAME_IV = "Gr8Aa8LCdKtiUEei"

        fun encode(value: String?): String {
            // null or "" gives "" with no encryption, so encode never returns null.
            if (value.isNullOrEmpty()) {
                return ""
            }
            // Because the IV is fixed, the same input always gives the same output, so encoding a
            // number twice produces an identical string.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.toByteArray(Charsets.UTF_8)))
        }

        /** Callers also ask under these names. */
        fun resolveName(value: String?): String = resolve(value)

        fun getDisplayName(value: String?): String = resolve(value)

        fun decode(value: String?): String = resolve(value)

        /** The plain value of an encoded one; a value that is no encoding (already plain) comes back as it is. */
        fun resolve(value: String?): String {
            if (value.isNullOrEmpty()) {
                return ""
            }
            // Text that is not Base64, such as a number with spaces, throws
            // IllegalArgumentException. Base64 with the wrong block length or padding throws a
            // GeneralSecurityException subclass. Both come back unchanged.
            return try {
                String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(value)), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                value
            } catch (e: GeneralSecurityException) {
                value
            }
        }

        private fun cipher(mode: Int): Cipher {
            // A new Cipher is made on every call, because Cipher instances hold state between init
            // and doFinal.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(mode, SecretKeySpec(NAME_KEY.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(NAME_IV.toByteArray(Charsets.UTF_8)))
            return cipher
        }
    }
}
