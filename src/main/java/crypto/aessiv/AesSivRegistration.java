/*
 * Registers the AES-SIV key manager and its primitive wrapper with the registry once, when this
 * class is first loaded.
 */
package crypto.aessiv;

import tink.Registry;

import java.security.GeneralSecurityException;

import tinkproto.RegistryConfig;

public final class AesSivRegistration {
    public static final int VERSION;

    static {
        VERSION = 0;
        new AesSivKeyManager();
        int configNameFieldNumber = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;
        try {
            Registry.registerKeyManager(new AesSivKeyManager(), true);
            Registry.registerPrimitiveWrapper(new AesSivWrapper());
        } catch (GeneralSecurityException e) {
            // A registration failure becomes ExceptionInInitializerError, so the class fails to
            // load instead of leaving a partial registration unnoticed.
            throw new ExceptionInInitializerError(e);
        }
    }
}
