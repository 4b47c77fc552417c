/*
 * Combines a set of DeterministicAead primitives, one per key, into a single DeterministicAead.
 * Encryption uses only the primary entry and puts that entry's identifier in front of its output.
 * Decryption first tries the entries whose identifier matches the ciphertext's first five bytes.
 * It then tries every raw entry on the whole ciphertext, and it throws only if nothing succeeds.
 */
package crypto.aessiv;

import tink.DeterministicAead;
import tink.PrimitiveSet;
import tink.PrimitiveWrapper;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

import util.KotlinIntrinsics;

public class AesSivWrapper implements PrimitiveWrapper {
    public static final Logger LOGGER = Logger.getLogger(AesSivWrapper.class.getName());

    @Override
    public Class<DeterministicAead> getPrimitiveClass() {
        return DeterministicAead.class;
    }

    @Override
    public Class<DeterministicAead> getInputPrimitiveClass() {
        return DeterministicAead.class;
    }

    @Override
    public Object wrap(PrimitiveSet primitiveSet) {
        return new PrefixedDecryptor(primitiveSet);
    }

    public static class PrefixedDecryptor implements DeterministicAead {
        public PrimitiveSet<DeterministicAead> primitives;

        public PrefixedDecryptor(PrimitiveSet<DeterministicAead> primitiveSet) {
            this.primitives = primitiveSet;
        }

        @Override
        public byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            // The output is the primary identifier followed by the inner ciphertext.
            // decryptDeterministically undoes this layout by splitting at byte 5.
            return KotlinIntrinsics.concat(this.primitives.primary.getIdentifier(), this.primitives.primary.primitive.encryptDeterministically(plaintext, associatedData));
        }

        @Override
        public byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            // The check is strictly greater than 5. A ciphertext of 5 bytes or fewer cannot hold a
            // prefix plus a body, so it goes straight to the raw entries. A 6-byte input splits
            // into a 5-byte prefix and a 1-byte body.
            if (ciphertext.length > 5) {
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                // Several keys can share one prefix. Each is tried in turn, and the first
                // successful decryption is returned.
                for (PrimitiveSet.Entry<DeterministicAead> entry : this.primitives.getPrimitive(prefix)) {
                    try {
                        return entry.primitive.decryptDeterministically(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        // The failure is logged, and the loop moves on to the next key with the
                        // same prefix.
                        LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                    }
                }
            }
            // Raw entries get the full ciphertext, including the bytes taken as a prefix above,
            // because raw ciphertexts carry no identifier.
            for (PrimitiveSet.Entry<DeterministicAead> rawEntry : this.primitives.getRawPrimitives()) {
                try {
                    // A failing raw key is skipped without logging, and the next one is tried.
                    return rawEntry.primitive.decryptDeterministically(ciphertext, associatedData);
                } catch (GeneralSecurityException unused) {
                }
            }
            // Reached only when no prefixed key and no raw key could decrypt the input.
            throw new GeneralSecurityException("decryption failed");
        }
    }
}
