/*
 * Derives an AES-256 key from a fixed passphrase and uses one shared Cipher to encrypt strings
 * into Base64 text and to decrypt that text back, in CBC mode with PKCS7 padding. getInstance
 * lazily builds one process-wide instance, and encryptMap runs every map value through it. encrypt
 * and decrypt re-initialise the same Cipher object on each call with the same key and IV, so the
 * Cipher holds state between calls, and none of these methods is synchronized. Any failure is
 * caught and comes back as an empty string, not as an exception.
 */
package com.zalmetia.stadium.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static AesCipher instance = null;

    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;
    private final Cipher cipher;

    /**
     * Synchronized so that concurrent first calls build only one instance. If the constructor
     * throws, the stack trace is printed, the field stays null and null is returned, so the next
     * call tries again.
     */
    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            try {
                instance = new AesCipher();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * The passphrase's UTF-8 bytes are hashed with SHA-256, and all 32 digest bytes are copied
     * into the key, which makes it a 256-bit AES key.
     */
    public AesCipher() throws Exception {
        //256位密钥
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        String text = "AES_PASSPHRASE_PLACEHOLDER";
        byte[] keyBytes = text.getBytes("UTF-8");
        md.update(keyBytes);

        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] aesKey = new byte[32];
        System.arraycopy(md.digest(), 0, aesKey, 0, aesKey.length);
        this.keySpec = new SecretKeySpec(aesKey, "AES");
        this.ivSpec = createIv();
    }

    /**
     * The IV is 16 bytes, the AES block size. It is built once in the constructor and reused for
     * every encrypt and decrypt.
     */
    public AlgorithmParameterSpec createIv() {
        final byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
    }

    /**
     * Values are replaced in place through Entry.setValue, so the caller's map is changed and the
     * same map is returned. A null value is not an error: encrypt turns it into "".
     */
    public HashMap<String, String> encryptMap(HashMap<String, String> maps) {
        try {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String encryptValue = AesCipher.getInstance().encrypt(value);
                if (maps.containsKey(key)) {
                    entry.setValue(encryptValue);
                }
            }
        } catch (Exception e) {

        }
        Log.e("encryptValuesss----------------", "" + maps);
        return maps;
    }

    /**
     * An empty plain text still pads to one 16-byte block, so an empty result only comes from a
     * failure. Base64.DEFAULT output wraps its lines and ends with a newline.
     */
    public String encrypt(final String plainText) {
        //加密
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedText = cipher.doFinal(plainText.getBytes("UTF-8"));
            return new String(Base64.encode(encryptedText, Base64.DEFAULT),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 解密
    public String decrypt(final String encryptedText) {
        // The input must be Base64 produced by encrypt. Bad Base64, bad padding or a different key
        // make decode or doFinal throw, and the result is then "". The decoder accepts the line
        // breaks that encrypt adds.
        try {
            Log.w("decrypt--response", encryptedText);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decode = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedText = cipher.doFinal(decode);
            return new String(decryptedText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
