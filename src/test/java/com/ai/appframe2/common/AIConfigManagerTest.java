/*
 * Checks that AIConfigManager reads single items and whole kinds from the AI configuration on the
 * test class path. An unknown item name gives null, while an unknown kind gives an empty map.
 */
package com.ai.appframe2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AIConfigManagerTest {
    @Test
    public void readsItemsAndKindsOfTheShippedAIConfig() throws Exception {
        assertEquals("UTF-8", AIConfigManager.getConfigItem("CHARSET"));
        assertEquals("5000", AIConfigManager.getConfigItem("PDF_EXPORT_STREAM_SIZE"));
        assertNull(AIConfigManager.getConfigItem("NO_SUCH_ITEM"));
        assertEquals("ON", AIConfigManager.getConfigItemsByKind("HttpExpireConfig").get("EXPIRE_ON_OFF_SWITCH"));
        assertTrue(AIConfigManager.getConfigItemsByKind("UNCHECK_URL").containsKey("/index.jsp"));
        assertTrue(AIConfigManager.getConfigItemsByKind("NO_SUCH_KIND").isEmpty());
    }
}
