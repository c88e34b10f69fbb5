package com.ai.appframe2.web.sso;

import com.ai.appframe2.util.Encrypt;

/**
 * Encrypts the single sign-on cookie: the same reversible encryption as util.Encrypt.
 */
public class PrivateEncrypt extends Encrypt {
    /** Decrypts a cookie value; null when it does not decrypt (a cookie that was not made here). */
    public static String DoDecrypt(String str) {
        try {
            return Encrypt.DoDecrypt(str);
        } catch (Exception ex) {
            return null;
        }
    }
}
