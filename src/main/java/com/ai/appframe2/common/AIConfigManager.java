package com.ai.appframe2.common;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

import com.ai.appframe2.util.XmlUtil;

/**
 * The configuration items of AIConfig.xml on the classpath: <ConfigItem name="" value=""/> elements,
 * directly under the root, or grouped under <ConfigKind name="">.
 */
public class AIConfigManager {
    public static final String CONFIG_FILE = "AIConfig.xml";

    private static HashMap items = null;
    private static HashMap kinds = null;

    private static synchronized void load() throws Exception {
        if (items != null) {
            return;
        }
        HashMap newItems = new HashMap();
        HashMap newKinds = new HashMap();
        InputStream in = Util.getResourceAsStream(AIConfigManager.class, CONFIG_FILE);
        if (in != null) {
            try {
                Element root = XmlUtil.parseXml(in);
                readItems(root, newItems);
                for (Iterator it = root.elementIterator("ConfigKind"); it.hasNext();) {
                    Element kind = (Element) it.next();
                    HashMap kindItems = new HashMap();
                    readItems(kind, kindItems);
                    newKinds.put(kind.attributeValue("name"), kindItems);
                }
            } finally {
                in.close();
            }
        }
        kinds = newKinds;
        items = newItems;
    }

    private static void readItems(Element parent, HashMap map) {
        for (Iterator it = parent.elementIterator("ConfigItem"); it.hasNext();) {
            Element item = (Element) it.next();
            map.put(item.attributeValue("name"), item.attributeValue("value"));
        }
    }

    /** The value of an item; null when it is not configured. */
    public static String getConfigItem(String name) throws Exception {
        load();
        return (String) items.get(name);
    }

    /** The items of one kind, name to value; empty when the kind is not configured. */
    public static HashMap getConfigItemsByKind(String kind) throws Exception {
        load();
        HashMap map = (HashMap) kinds.get(kind);
        return map == null ? new HashMap() : new HashMap(map);
    }
}
