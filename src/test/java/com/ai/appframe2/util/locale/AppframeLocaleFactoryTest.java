/*
 * Checks AppframeLocaleFactory lookups: a known key with its argument filled in, and a missing key
 * returned unchanged with or without arguments. Also checks that zh_CN parses to
 * SIMPLIFIED_CHINESE.
 */
package com.ai.appframe2.util.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppframeLocaleFactoryTest {
    @Test
    public void formatsArgumentsAndAnswersAMissingKeyWithItself() {
        assertEquals("Init module success: queue",
                AppframeLocaleFactory.getResource("com.ai.appframe2.module.ModuleFactory.init_module_success",
                        new String[] {"queue"}));
        assertEquals("com.ai.no.such_key", AppframeLocaleFactory.getResource("com.ai.no.such_key"));
        assertEquals("com.ai.no.such_key", AppframeLocaleFactory.getResource("com.ai.no.such_key", new String[] {"x"}));
    }

    @Test
    public void answersAMissingNamedResourceWithTheKeyAndParsesLanguages() {
        // Here the first argument names a resource that does not exist, so the second argument,
        // the key, comes back as it is.
        assertEquals("Order No.", AppframeLocaleFactory.getResource("com.ai.no_such_res", "Order No."));
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, AppframeLocaleFactory.getLocale("zh_CN"));
    }
}
