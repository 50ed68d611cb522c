/*
 * Checks message encryption between two users end to end. Each side derives a shared secret from
 * its own private key and the other's public key, MediaFormatter.deriveKey combines that secret
 * with a wrap key into the message key, and CipherAes encrypts the text. The sender's three fields
 * then go to MediaFormatter.format, which must get the plaintext back from them alone. A key
 * derived from a third user's secret must make decryption throw.
 */
package app.crypto;

import contacts.ContactNameResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

/**
 * The message cipher between two users: what the sender's path (SocketEmitFunctions.sendMessage)
 * sends is read back on the receiver's path, with the receiver's own key material too.
 */
public class MessageCipherTest {

    private static final String E_KEY = "0123456789abcdef0123456789abcdef";
    private static final String E_IV = "fedcba9876543210";

    /** Keys as the app stores them (Base64 of the encoded halves) and decodes them. */
    private static String sharedSecret(KeyPair own, KeyPair peer) {
        String privateKey = Base64.getEncoder().encodeToString(own.getPrivate().getEncoded());
        String publicKey = Base64.getEncoder().encodeToString(peer.getPublic().getEncoded());
        // The secret is returned as Base64 text, the form both deriveKey and the sskField
        // encryption take.
        return Base64.getEncoder().encodeToString(AsymmetricCrypto.INSTANCE.computeSharedSecret(
                RsaCipher.INSTANCE.decodePrivateKey(privateKey), RsaCipher.INSTANCE.decodePublicKey(publicKey)));
    }

    private static String wrapKey() {
        EncodingUtil util = EncodingUtil.INSTANCE;
        // The four constants, two of them reversed, are turned into bytes and then hex, and only
        // the first 32 hex characters are kept as the wrap key.
        return util.toHex(util.toBytes(Arrays.asList(new StringBuilder(E_KEY).reverse().toString(), E_IV, E_KEY,
                new StringBuilder(E_IV).reverse().toString()))).substring(0, 32);
    }

    @Test
    public void textSentBySenderReadsOnReceiverPath() throws Exception {
        KeyPair alice = AsymmetricCrypto.INSTANCE.generateKeyPair();
        KeyPair bob = AsymmetricCrypto.INSTANCE.generateKeyPair();
        String ssk = sharedSecret(alice, bob);
        String wrapKey = wrapKey();

        // The message key depends on both the wrap key and the pair's shared secret.
        String text = CipherAes.INSTANCE.encrypt("Hello Bob, 10:30?", MediaFormatter.Companion.deriveKey(wrapKey, ssk));
        // The shared secret travels encrypted under the wrap key, and the wrap key travels only in
        // the resolver's encoding.
        String sskField = CipherAes.INSTANCE.encrypt(ssk, wrapKey);
        String messageValue = ContactNameResolver.Companion.encode(wrapKey);

        assertEquals("Hello Bob, 10:30?", MediaFormatter.Companion.format(messageValue, sskField, text));
        // Bob's private key with Alice's public key reaches the same message key.
        assertEquals("Hello Bob, 10:30?", CipherAes.INSTANCE.decrypt(text,
                MediaFormatter.Companion.deriveKey(wrapKey, sharedSecret(bob, alice))));
    }

    @Test
    public void anotherUsersKeyMaterialFails() {
        KeyPair alice = AsymmetricCrypto.INSTANCE.generateKeyPair();
        KeyPair bob = AsymmetricCrypto.INSTANCE.generateKeyPair();
        KeyPair carol = AsymmetricCrypto.INSTANCE.generateKeyPair();
        String wrapKey = wrapKey();
        String text = CipherAes.INSTANCE.encrypt("for Bob only", MediaFormatter.Companion.deriveKey(wrapKey, sharedSecret(alice, bob)));

        // Carol's secret is shared with Alice, not Bob, so her derived key differs from the one
        // used for encryption, and decrypt must throw a GeneralSecurityException.
        String carolsKey = MediaFormatter.Companion.deriveKey(wrapKey, sharedSecret(carol, alice));
        assertThrows(GeneralSecurityException.class, () -> CipherAes.INSTANCE.decrypt(text, carolsKey));
    }

    @Test
    public void messageWithoutKeyIsPlain() {
        // With both key fields empty, format returns the content unchanged.
        assertEquals("audioCall", MediaFormatter.Companion.format("", "", "audioCall"));
    }
}
