/*
 * Creates P-256 key pairs with the platform's EC KeyPairGenerator and runs a one-step ECDH
 * agreement with KeyAgreement. The private key and the peer's public key must lie on the same
 * curve, or the agreement throws.
 */
package app.crypto

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec
import javax.crypto.KeyAgreement

/**
 * Key agreement between two users' key material: EC P-256 key pairs and ECDH. The app stores the
 * halves Base64-encoded (`private.encoded` is PKCS#8, `public.encoded` X.509); RsaCipher decodes
 * them. Each side's private key with the other side's public key gives the same shared secret.
 */
object AsymmetricCrypto {

    fun generateKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        return generator.generateKeyPair()
    }

    fun computeSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(publicKey, true)
        // The result is the raw 32-byte x coordinate of the shared point, not yet hashed.
        return agreement.generateSecret()
    }
}
