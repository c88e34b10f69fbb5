package com.ai.appframe2.web.sso;

import com.ai.appframe2.util.Encrypt;

/**
 * Encrypts the single sign-on cookie: the same reversible encryption as util.Encrypt.
 */
public class PrivateEncrypt extends Encrypt {
}
