/*
 * Tink key manager for AES-SIV deterministic AEAD keys. It parses keys and key formats from
 * protobuf bytes, and it accepts only keys of version 0 with 64 bytes of key material. It creates
 * new keys from random bytes of the size the format asks for, and it turns a stored key into an
 * AesSiv primitive exposed as DeterministicAead. validateKeyFormat confines generated keys to 64
 * bytes, because createKey itself uses whatever size the format gives.
 */
package crypto.aessiv;

import androidx.activity.f_2;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import tink.DeterministicAead;
import tink.KeyTypeManager;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import tinkproto.AesSivKey;
import tinkproto.AesSivKeyFormat;

import tinksubtle.AesSiv;
import tinksubtle.Random;
import tinksubtle.Validators;

public final class AesSivKeyManager extends KeyTypeManager {
    @Override
    public MessageLite parseKey(ByteString serializedKey) {
        // Turns serialized protobuf bytes back into an AesSivKey message. validateKey runs as a
        // separate step.
        return AesSivKey.parseFrom(serializedKey, ExtensionRegistryLite.a());
    }

    @Override
    public void validateKey(MessageLite key) throws GeneralSecurityException {
        AesSivKey aesSivKey = (AesSivKey) key;
        // Checks the key's version against 0, which is the version createKey assigns.
        Validators.validateVersion(aesSivKey.getVersion(), 0);
        // 64 bytes is the only size accepted. AES-SIV splits its key into two equal halves, so
        // this is two 32-byte halves. A 32-byte key is rejected with "invalid key size: 32".
        if (aesSivKey.getKeyValue().size() != 64) {
            StringBuilder message = f_2.l("invalid key size: ");
            message.append(aesSivKey.getKeyValue().size());
            message.append(". Valid keys must have 64 bytes.");
            throw new InvalidKeyException(message.toString());
        }
    }

    public AesSivKeyManager() {
        // The factory hands the key's raw bytes to AesSiv and exposes the result as a
        // DeterministicAead. Size and version checks are left to validateKey.
        super(AesSivKey.class, new KeyTypeManager.PrimitiveFactory(DeterministicAead.class) {
            @Override
            public Object getPrimitive(Object key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
                AesSivKey aesSivKey = (AesSivKey) key;
                // ByteString is immutable, so toByteArray yields a separate array for AesSiv.
                return new AesSiv(aesSivKey.getKeyValue().toByteArray());
            }
        });
    }

    @Override
    public String getKeyType() {
        // Type URL that identifies keys of this kind in a keyset. Keyset entries are matched to
        // this manager through this string.
        return "type.googleapis.com/google.crypto.tink.AesSivKey";
    }

    @Override
    public KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey> keyFactory() {
        return new KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey>(AesSivKeyFormat.class) {
            @Override
            public AesSivKey createKey(AesSivKeyFormat keyFormat) {
                GeneratedMessageLite.Builder builder = AesSivKey.newBuilder();
                // The key material is getKeySize() random bytes. With a format that passed
                // validateKeyFormat, that is 64 bytes, which matches what validateKey accepts.
                ByteString keyValue = ByteString.copyFrom(Random.randBytes(keyFormat.getKeySize()));
                builder.o();
                AesSivKey.z((AesSivKey) builder.s, keyValue);
                Objects.requireNonNull(AesSivKeyManager.this);
                builder.o();
                AesSivKey.y((AesSivKey) builder.s, 0);
                return (AesSivKey) builder.m();
            }

            @Override
            public AesSivKeyFormat parseKeyFormat(ByteString byteString) {
                return AesSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.a());
            }

            @Override
            public void validateKeyFormat(AesSivKeyFormat keyFormat) throws InvalidAlgorithmParameterException {
                // The same 64-byte rule as validateKey. Checking it before generation means
                // createKey never produces a key of a size that validateKey would reject.
                if (keyFormat.getKeySize() != 64) {
                    StringBuilder message = f_2.l("invalid key size: ");
                    message.append(keyFormat.getKeySize());
                    message.append(". Valid keys must have 64 bytes.");
                    throw new InvalidAlgorithmParameterException(message.toString());
                }
            }
        };
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        // The key material is a secret symmetric key.
        return KeyData.KeyMaterialType.SYMMETRIC;
    }
}
