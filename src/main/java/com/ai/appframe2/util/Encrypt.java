package com.ai.appframe2.util;

import com.ai.appframe2.common.AIConfigManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Reversible encryption of the passwords and tokens that appframe2 keeps in its configuration and cookies:
 * DES with the key that AIConfig.xml sets (ConfigItem ENCRYPT_KEY, 8 characters), written as hex digits.
 */
public class Encrypt {
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AIConfigManager.getConfigItem("ENCRYPT_KEY").getBytes(), "DES"));
        return cipher;
    }

    public static String DoEncrypt(String str) throws Exception {
        if (str == null) {
            return null;
        }
        return new String(Hex.encodeHex(cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8"))));
    }

    public static String DoDecrypt(String str) throws Exception {
        if (str == null) {
            return null;
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Hex.decodeHex(str.toCharArray())), "UTF-8");
    }
}
