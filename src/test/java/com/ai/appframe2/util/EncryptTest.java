/*
 * Round-trips a non-ASCII secret through Encrypt and through PrivateEncrypt. It also checks that
 * Encrypt's output is lower-case hex of at least 16 characters.
 */
package com.ai.appframe2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ai.appframe2.web.sso.PrivateEncrypt;

public class EncryptTest {
    @Test
    public void decryptsWhatItEncrypted() throws Exception {
        String secret = "p\u00e4ssword-1";
        String sealed = Encrypt.DoEncrypt(secret);
        assertTrue(sealed, sealed.matches("[0-9a-f]{16,}"));
        assertEquals(secret, Encrypt.DoDecrypt(sealed));
        assertEquals(secret, PrivateEncrypt.DoDecrypt(PrivateEncrypt.DoEncrypt(secret)));
    }
}
