/*
 * Stand-in for com.borland.xml.toolkit.XmlUtil of the Borland XML data-binding toolkit (not served by any
 * registry): parses a document into an Element tree with the JDK's XML parser (DOM, or SAX where a SAX
 * parser class is named) and writes an Element tree back.
 */
package com.borland.xml.toolkit;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Parses XML from a stream, file, file name, URL or reader into the toolkit's Element tree, and
 * writes such a tree back through an Outputter (a default one when none is passed). Every read
 * path ends in parse, which uses a JDK DocumentBuilder, optionally from a named factory class, or
 * in parseSax, where a named or default SAX reader's events are turned into a DOM tree by a
 * Transformer. Both then copy the DOM root with toElement, which recurses into child elements. A
 * null source or any parse exception is logged and gives null instead of an exception; only a DOM
 * factory class that cannot be loaded throws DOMAdapterNotFoundException. Without validation,
 * external entities resolve to empty input unless the caller passes its own resolver.
 */
public class XmlUtil
{
    private static transient Log log = LogFactory.getLog(XmlUtil.class);

    /** Answers every external entity (a DTD named by a DOCTYPE) with an empty input: nothing is fetched. */
    private static final EntityResolver NO_EXTERNAL = new EntityResolver()
    {
        public InputSource resolveEntity(String publicId, String systemId)
        {
            return new InputSource(new ByteArrayInputStream(new byte[0]));
        }
    };

    /** Logs warnings and lets errors end the parse. */
    private static final ErrorHandler LOG_ERRORS = new DefaultHandler()
    {
        public void warning(SAXParseException e)
        {
            log.warn(e.getMessage());
        }

        public void error(SAXParseException e) throws SAXParseException
        {
            throw e;
        }
    };

    private XmlUtil()
    {
    }

    public static Element getDocRootElement(InputStream in)
    {
        return in == null ? parseFailed("null input stream") : parse(new InputSource(in), null, false);
    }

    public static Element getDocRootElement(File file)
    {
        return file == null ? parseFailed("null file") : parse(source(file), null, false);
    }

    public static Element getDocRootElement(String fileName)
    {
        return fileName == null ? parseFailed("null file name") : getDocRootElement(new File(fileName));
    }

    public static Element getDocRootElement(URL url)
    {
        return url == null ? parseFailed("null url") : parse(new InputSource(url.toExternalForm()), null, false);
    }

    public static Element getDocRootElement(Reader reader)
    {
        return reader == null ? parseFailed("null reader") : parse(new InputSource(reader), null, false);
    }

    public static Element getDocRootElement(InputStream in, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        return in == null ? parseFailed("null input stream") : parse(new InputSource(in), domFactory(domParserClass), validation);
    }

    public static Element getDocRootElement(File file, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        return file == null ? parseFailed("null file") : parse(source(file), domFactory(domParserClass), validation);
    }

    public static Element getDocRootElement(String fileName, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        return fileName == null ? parseFailed("null file name") : getDocRootElement(new File(fileName), domParserClass, validation);
    }

    public static Element getDocRootElement(URL url, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        return url == null ? parseFailed("null url")
            : parse(new InputSource(url.toExternalForm()), domFactory(domParserClass), validation);
    }

    public static Element getDocRootElement(InputStream in, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        return in == null ? parseFailed("null input stream")
            : parseSax(new InputSource(in), saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(File file, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        return file == null ? parseFailed("null file")
            : parseSax(source(file), saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(String fileName, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        return fileName == null ? parseFailed("null file name")
            : getDocRootElement(new File(fileName), saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(URL url, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        return url == null ? parseFailed("null url")
            : parseSax(new InputSource(url.toExternalForm()), saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(Reader reader, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        return reader == null ? parseFailed("null reader")
            : parseSax(new InputSource(reader), saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    }

    /**
     * Writes the document to a stream in the outputter's encoding; the stream is flushed, not closed.
     */
    public static void writeDocument(OutputStream out, Element root, String publicId, String systemId, Outputter outputter)
        throws IOException
    {
        Outputter o = outputter == null ? new Outputter() : outputter;
        o.output(root, publicId, systemId, new BufferedWriter(new OutputStreamWriter(out, o.getEncoding())));
    }

    public static void writeDocument(String fileName, Element root, String publicId, String systemId, Outputter outputter)
        throws IOException
    {
        writeDocument(new File(fileName), root, publicId, systemId, outputter);
    }

    public static void writeDocument(File file, Element root, String publicId, String systemId, Outputter outputter)
        throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try
        {
            writeDocument(out, root, publicId, systemId, outputter);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Writes the document as characters; the outputter's encoding is only named in the declaration.
     */
    public static void writeDocument(Writer writer, Element root, String publicId, String systemId, Outputter outputter)
        throws IOException
    {
        (outputter == null ? new Outputter() : outputter).output(root, publicId, systemId, writer);
    }

    private static InputSource source(File file)
    {
        return new InputSource(file.toURI().toString());
    }

    private static Element parseFailed(String why)
    {
        log.error("XML parse failed: " + why);
        return null;
    }

    private static DocumentBuilderFactory domFactory(String domParserClass) throws DOMAdapterNotFoundException
    {
        if (domParserClass == null || domParserClass.length() == 0)
        {
            return null;
        }
        try
        {
            return DocumentBuilderFactory.newInstance(domParserClass, Thread.currentThread().getContextClassLoader());
        }
        catch (Throwable e)
        {
            throw new DOMAdapterNotFoundException(domParserClass, e);
        }
    }

    /**
     * Parses with a DOM builder: names as written (no namespaces), comments kept; without validation no
     * external DTD is read.
     *
     * @return the root element, or null (logged) when the document cannot be read
     */
    private static Element parse(InputSource src, DocumentBuilderFactory factory, boolean validation)
    {
        try
        {
            DocumentBuilderFactory f = factory == null ? DocumentBuilderFactory.newInstance() : factory;
            f.setNamespaceAware(false);
            f.setValidating(validation);
            f.setIgnoringComments(false);
            f.setCoalescing(true);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(LOG_ERRORS);
            if (!validation)
            {
                builder.setEntityResolver(NO_EXTERNAL);
            }
            return toElement(builder.parse(src).getDocumentElement());
        }
        catch (Exception e)
        {
            log.error("XML parse failed: " + e);
            return null;
        }
    }

    /**
     * Parses with a SAX reader (the named class, else the JDK's) into a DOM tree, then into Elements.
     */
    private static Element parseSax(InputSource src, String saxParserClass, boolean validation,
        EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        try
        {
            XMLReader reader;
            if (saxParserClass != null && saxParserClass.length() > 0)
            {
                reader = XMLReaderFactory.createXMLReader(saxParserClass);
            }
            else
            {
                SAXParserFactory f = SAXParserFactory.newInstance();
                f.setNamespaceAware(false);
                reader = f.newSAXParser().getXMLReader();
            }
            reader.setFeature("http://xml.org/sax/features/namespaces", false);
            reader.setFeature("http://xml.org/sax/features/validation", validation);
            reader.setEntityResolver(entityResolver != null ? entityResolver : (validation ? null : NO_EXTERNAL));
            if (dtdHandler != null)
            {
                reader.setDTDHandler(dtdHandler);
            }
            reader.setErrorHandler(errorHandler != null ? errorHandler : LOG_ERRORS);
            DOMResult result = new DOMResult();
            TransformerFactory.newInstance().newTransformer().transform(new SAXSource(reader, src), result);
            return toElement(((Document) result.getNode()).getDocumentElement());
        }
        catch (Exception e)
        {
            log.error("XML parse failed: " + e);
            return null;
        }
    }

    /**
     * Copies a DOM element: attributes, the text and CDATA merged untrimmed, child elements and comments in
     * order. Whitespace between child elements is dropped.
     */
    private static Element toElement(org.w3c.dom.Element node)
    {
        Element elem = new Element(node.getTagName());
        org.w3c.dom.NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Node a = attrs.item(i);
            elem.addAttribute(new Attribute(a.getNodeName(), "CDATA", "IMPLIED", a.getNodeValue()));
        }
        StringBuilder text = null;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            switch (child.getNodeType())
            {
                case Node.ELEMENT_NODE:
                    elem.addContent(toElement((org.w3c.dom.Element) child));
                    break;
                case Node.COMMENT_NODE:
                    elem.getChildObjects().add(new Comment(child.getNodeValue()));
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    text = (text == null ? new StringBuilder() : text).append(child.getNodeValue());
                    break;
                default:
                    break;
            }
        }
        if (text != null && (elem.getChildObjects().isEmpty() || text.toString().trim().length() > 0))
        {
            elem.setText(text.toString());
        }
        return elem;
    }
}
