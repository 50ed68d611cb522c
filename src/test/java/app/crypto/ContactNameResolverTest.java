/*
 * Checks that ContactNameResolver.encode is deterministic and changes its input, and that resolve
 * inverts it for phone numbers and file names. An empty string resolves to an empty string.
 */
package app.crypto;

import contacts.ContactNameResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Numbers and file names on the wire: deterministic encoding, read back by resolve. */
public class ContactNameResolverTest {

    private final ContactNameResolver.Companion resolver = ContactNameResolver.Companion;

    @Test
    public void numberEncodesTheSameEachTimeAndResolvesBack() {
        String wire = resolver.encode("+919876543210");
        assertNotEquals("+919876543210", wire);
        // Encoding the same input twice gives the same wire form, so encoded values can be
        // compared without resolving them.
        assertEquals(wire, resolver.encode("+919876543210"));
        assertEquals("+919876543210", resolver.resolve(wire));
    }

    @Test
    public void fileNameResolvesBack() {
        String fileName = "_17a1b2c3d4e5fphoto 01.jpg";
        // A file name with spaces and underscores also comes back unchanged.
        assertEquals(fileName, resolver.resolve(resolver.encode(fileName)));
        assertEquals("", resolver.resolve(""));
    }
}
