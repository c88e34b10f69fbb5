/*
 * Maps the ROOTINFO XML element to a Java object that holds at most one FieldTypeSet child, on top
 * of the XmlObject base class. For reading, each static unmarshal overload parses its source down
 * to the root Element and passes it to unmarshal(Element). That method walks the child nodes,
 * builds the FieldTypeSet and keeps the comments around it. For writing, each marshal overload
 * builds the tree with marshal() and hands it, with publicId, systemId and an Outputter, to
 * XmlUtil.writeDocument. The stored _outputter is shared by the overloads that take no formatting
 * arguments and is created lazily by the _set formatting methods.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class ROOTINFO extends XmlObject
{
    /**
     * Public and not final, so changing it changes the tag name written by every instance through
     * get_TagName. Reading does not check it, because unmarshal(Element) only compares child names
     * against FieldTypeSet._tagName.
     */
    public static String _tagName = "ROOTINFO";
    /**
     * The only child. Null means absent: marshal then writes no child and validate reports an
     * ElementError.
     */
    protected FieldTypeSet _objFieldTypeSet;
    /**
     * Passed to writeDocument on every marshal call together with systemId. Unmarshalling never
     * sets it, so a parsed object writes the empty default unless setPublicId is called.
     */
    protected String publicId = "";
    protected String systemId = "";
    /**
     * Stays null until _setOutputter or one of the _set formatting methods runs. The marshal
     * overloads without formatting arguments pass it exactly as it stands.
     */
    protected Outputter _outputter = null;

    public FieldTypeSet getFieldTypeSet()
    {
        return _objFieldTypeSet;
    }

    /**
     * Also points the child's parent link back to this object. Passing null only clears the field
     * and leaves the old child's parent link unchanged.
     */
    public void setFieldTypeSet(FieldTypeSet obj)
    {
        _objFieldTypeSet = obj;
        if(obj == null)
        {
            return;
        } else
        {
            obj._setParent(this);
            return;
        }
    }

    /**
     * Uses the stored _outputter, so formatting chosen earlier through the _set methods applies
     * here.
     */
    public void marshal(OutputStream out)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
    }

    /**
     * Builds a fresh Outputter for this call only; the stored _outputter is neither read nor
     * changed.
     */
    public void marshal(OutputStream out, String indent)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(OutputStream out, String indent, String encoding)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    /**
     * Every formatting option is given explicitly, so no stored setting takes part.
     */
    public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    }

    /**
     * The caller's Outputter is used as given and is not stored.
     */
    public void marshal(OutputStream out, Outputter outputter)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
    }

    /**
     * The file-name, File and Writer overloads below repeat the OutputStream pattern: the plain
     * form uses _outputter and the others build or take their own Outputter.
     */
    public void marshal(String fileName)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(String fileName, String indent)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(String fileName, String indent, String encoding)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    }

    public void marshal(String fileName, Outputter outputter)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File file)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(File file, String indent)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(File file, String indent, String encoding)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    }

    public void marshal(File file, Outputter outputter)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writer)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(Writer writer, String indent)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(Writer writer, String indent, String encoding)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    }

    public void marshal(Writer writer, Outputter outputter)
        throws IOException
    {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
    }

    /**
     * SAX form: the parser class, validation flag and the three handlers all go to XmlUtil when it
     * parses the root element.
     */
    public static ROOTINFO unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    /**
     * DOM form: it can throw DOMAdapterNotFoundException from XmlUtil, which the SAX and default
     * forms do not declare.
     */
    public static ROOTINFO unmarshal(InputStream in, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
        return unmarshal(elem);
    }

    /**
     * Default parser settings. A null root from XmlUtil gives a null result through
     * unmarshal(Element).
     */
    public static ROOTINFO unmarshal(InputStream in)
    {
        return unmarshal(XmlUtil.getDocRootElement(in));
    }

    public static ROOTINFO unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(File file, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(File file)
    {
        return unmarshal(XmlUtil.getDocRootElement(file));
    }

    public static ROOTINFO unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(String fileName, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(String fileName)
    {
        return unmarshal(XmlUtil.getDocRootElement(fileName));
    }

    public static ROOTINFO unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(URL url, String domParserClass, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(URL url)
    {
        return unmarshal(XmlUtil.getDocRootElement(url));
    }

    /**
     * Reader sources have only the SAX and default forms here, with no DOM-parser overload.
     */
    public static ROOTINFO unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static ROOTINFO unmarshal(Reader reader)
    {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    }

    /**
     * Replaces the stored Outputter outright, so any settings made earlier through the _set
     * methods are dropped.
     */
    public void _setOutputter(Outputter outputter)
    {
        _outputter = outputter;
    }

    public Outputter _getOutputter()
    {
        return _outputter;
    }

    /**
     * Creates a default Outputter on first use and then adjusts it. Each of the _set methods below
     * works the same way, so calls in any order add up on one shared Outputter.
     */
    public void _setIndent(String indent)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setIndent(indent);
    }

    public void _setIndentSize(int indentSize)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setIndentSize(indentSize);
    }

    public void _setNewlines(boolean newlines)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setNewlines(newlines);
    }

    public void _setEncoding(String encoding)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setEncoding(encoding);
    }

    public void _setPrintEncoding(boolean printEncoding)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setPrintEncoding(printEncoding);
    }

    public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
    {
        if(_outputter == null)
        {
            _outputter = new Outputter();
        }
        _outputter.setPrintXMLDeclaration(printXMLDeclaration);
    }

    public String getPublicId()
    {
        return publicId;
    }

    public void setPublicId(String publicId)
    {
        this.publicId = publicId;
    }

    public String getSystemId()
    {
        return systemId;
    }

    public void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }

    /**
     * Comments that were read before the FieldTypeSet element are written in front of it, and the
     * bottom comments follow at the end. For example, one comment before the child and one after
     * it give ROOTINFO containing comment, FieldTypeSet, comment, as in the input.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        if(_objFieldTypeSet != null)
        {
            elem.addComment(_objFieldTypeSet._marshalCommentList());
            elem.addContent(_objFieldTypeSet.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Returns null for a null element. Otherwise it always returns a new object, even when no
     * FieldTypeSet child is found.
     */
    public static ROOTINFO unmarshal(Element elem)
    {
        if(elem == null)
        {
            return null;
        }
        ROOTINFO __objROOTINFO = new ROOTINFO();
        // Buffers the comments seen since the last element. While null it means there are no
        // pending comments, and that null is what gets passed on.
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();
        do
        {
            if(!it.hasNext())
            {
                break;
            }
            Object __obj = it.next();
            // Nodes that are neither Comment nor Element, such as text, are skipped and leave the
            // comment buffer as it is.
            if(__obj instanceof Comment)
            {
                if(__comments == null)
                {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
                continue;
            }
            if(__obj instanceof Element)
            {
                Element __e = (Element)__obj;
                String __name = __e.getName();
                // If several FieldTypeSet elements appear, each one replaces the previous one
                // through setFieldTypeSet, so the last one wins.
                if(__name.equals(FieldTypeSet._tagName))
                {
                    FieldTypeSet __objFieldTypeSet = FieldTypeSet.unmarshal(__e);
                    __objROOTINFO.setFieldTypeSet(__objFieldTypeSet);
                    // The buffered comments go to the child that follows them, which lets marshal
                    // write them back in front of that child.
                    __objFieldTypeSet._unmarshalCommentList(__comments);
                }
                // Cleared after every element, including ones with other names. Comments before an
                // unrecognised element are therefore dropped.
                __comments = null;
            }
        } while(true);
        // Whatever stays in the buffer came after the last element and becomes the bottom comment
        // list.
        __objROOTINFO._unmarshalBottomCommentList(__comments);
        return __objROOTINFO;
    }

    /**
     * firstError is only passed down to the child's validate. The result here depends only on
     * whether anything was collected.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        if(_objFieldTypeSet != null)
        {
            errors.add(_objFieldTypeSet.validate(firstError));
        } else
        {
            errors.add(new ElementError(this, com.ai.appframe2.set.FieldTypeSetXml.FieldTypeSet.class));
        }
        // Returns null when the list is empty and the list otherwise. For firstError true with one
        // error, the condition is false and errors comes back. For firstError false with zero
        // errors, the inner test fails and null comes back.
        return !firstError || errors.size() <= 0 ? errors.size() != 0 ? errors : null : errors;
    }

    /**
     * Builds a new list on each call, holding zero or one entries depending on whether the child
     * is set.
     */
    public List _getChildren()
    {
        List children = new ArrayList();
        if(_objFieldTypeSet != null)
        {
            children.add(_objFieldTypeSet);
        }
        return children;
    }

    /**
     * Reads the static _tagName at call time, so a later change to it affects later marshal calls.
     */
    public String get_TagName()
    {
        return _tagName;
    }

    /**
     * Leaves the child null, both ids empty and the Outputter null. unmarshal(Element) relies on
     * this before filling in the child.
     */
    public ROOTINFO()
    {
    }
}
