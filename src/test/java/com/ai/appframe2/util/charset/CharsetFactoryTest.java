/*
 * Checks that the default charset is UTF-8, the charset configured for the tests.
 */
package com.ai.appframe2.util.charset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharsetFactoryTest {
    @Test
    public void takesTheCharsetOfAIConfig() {
        assertEquals("UTF-8", CharsetFactory.getDefaultCharset());
    }
}
