/*
 * Encrypts and decrypts strings with AES, carrying the cipher text as Base64 without padding
 * characters. Both public methods build their Cipher through createCipher, which derives the key
 * from the same string in the same way, so a value from encrypt is read back by decrypt with the
 * same key string. decrypt undoes encrypt step by step: Base64 decode, then decipher, then turn
 * the bytes into text with the default charset.
 */
package au.com.belvivex.revelation.opalview.storage;

import android.util.Base64;

import au.com.belvivex.revelation.opalview.core.Logger;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption helpers with Base64 encoded cipher text.
 */
public class AesCrypto {

    public static String decrypt(String textToDecrypt, String keyValue)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException {

        Cipher c = createCipher(Cipher.DECRYPT_MODE, keyValue);
        // Uses the same NO_PADDING flag as encrypt; a failure to decipher comes out as one of the
        // checked exceptions declared above.
        return new String(c.doFinal(Base64.decode(textToDecrypt.getBytes(), Base64.NO_PADDING)));
    }

    private static Cipher createCipher(int mode, String keyValue)
            throws InvalidKeyException {

        Cipher result;

        SecretKeySpec key;
        try {
            byte[] keyBytes = keyValue.getBytes();
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            keyBytes = sha.digest(keyBytes);
            // SHA-1 yields 20 bytes and only the first 16 are kept, so a key string of any length
            // maps to a 128-bit AES key.
            keyBytes = Arrays.copyOf(keyBytes, 16);
            key = new SecretKeySpec(keyBytes, "AES");

            // Only the algorithm name is given, so mode and padding are the provider's defaults,
            // and both sides must run on providers with the same defaults.
            result = Cipher.getInstance("AES");
            result.init(mode, key);

        } catch (NoSuchAlgorithmException ex) {
            Logger.logError(AesCrypto.class.getSimpleName(), "Unable to initialize cipher.", ex);
            // Missing algorithm or padding support is reported as InvalidKeyException, so callers
            // handle setup failures through one checked type.
            throw new InvalidKeyException("Unable to create cipher using key.");
        } catch (NoSuchPaddingException ex) {
            Logger.logError(AesCrypto.class.getSimpleName(), "Unable to initialize cipher.", ex);
            throw new InvalidKeyException("Unable to create cipher using key.");
        }
        return result;
    }

    public static String encrypt(String textToEncrypt, String keyValue)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException {
        Cipher c = createCipher(Cipher.ENCRYPT_MODE, keyValue);

        byte[] encryptedTextBytes = c.doFinal(textToEncrypt.getBytes());
        encryptedTextBytes = Base64.encode(encryptedTextBytes, Base64.NO_PADDING);
        return new String(encryptedTextBytes);
    }

}
