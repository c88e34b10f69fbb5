package com.ai.appframe2.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Reads and writes the configuration definitions as dom4j elements.
 */
public class XmlUtil {
    public static Element createElement(String name, String text) {
        Element e = DocumentHelper.createElement(name);
        if (text != null && text.length() > 0) {
            e.setText(text);
        }
        return e;
    }

    /** The element as indented XML text. */
    public static String formatElement(Element e) {
        try {
            StringWriter writer = new StringWriter();
            XMLWriter out = new XMLWriter(writer, OutputFormat.createPrettyPrint());
            out.write(e);
            out.flush();
            return writer.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The root element of an XML stream, in the encoding that it declares. */
    public static Element parseXml(InputStream in) throws Exception {
        return new SAXReader().read(in).getRootElement();
    }

    public static Element parseXmlGBK(InputStream in) throws Exception {
        return new SAXReader().read(new InputStreamReader(in, "GBK")).getRootElement();
    }

    /** The root element of an XML text, detached from its document. */
    public static Element parseXmlOfString(String xml) throws Exception {
        Element root = DocumentHelper.parseText(xml).getRootElement();
        root.detach();
        return root;
    }

    public static void writerXml(Writer writer, Element e) throws Exception {
        XMLWriter out = new XMLWriter(writer, OutputFormat.createPrettyPrint());
        Document doc = e.getDocument();
        if (doc == null) {
            out.write(e);
        } else {
            out.write(doc);
        }
        out.flush();
    }
}
