/*
 * Rebuilds EC keys from Base64 through KeyFactory, reading PKCS#8 bytes for the private half and
 * X.509 bytes for the public half.
 */
package app.crypto

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Decodes the Base64 key halves stored in ed_table / group_ed_table and the prefs back into keys
 * of AsymmetricCrypto's algorithm (EC; the class keeps its old name).
 */
object RsaCipher {

    /**
     * Malformed Base64 throws IllegalArgumentException, and bytes in the wrong key format throw
     * InvalidKeySpecException.
     */
    fun decodePrivateKey(encoded: String?): PrivateKey =
        KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(encoded.orEmpty())))

    fun decodePublicKey(encoded: String?): PublicKey =
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(encoded.orEmpty())))
}
