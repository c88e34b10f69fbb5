/*
 * Holds the root of the op-execute XML document: an ordered list of Op children, plus the public
 * and system identifiers and optional formatting settings used when writing. The marshal overloads
 * first build an Element tree with marshal() and then hand it to XmlUtil.writeDocument for a
 * stream, file name, File or Writer. They use either the stored Outputter or one built for that
 * call. The unmarshal overloads let XmlUtil parse the source into a root Element and then call
 * unmarshal(Element), which turns each Op child into an Op through Op.unmarshal.
 */
package com.ai.appframe2.web.OpExecuteStyleXml;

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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class RootInfo extends XmlObject {
    public static String _tagName = "RootInfo";
    /**
     * Op children in document order; null slots can enter through setOp(Op[]) and are skipped by
     * marshal and validate.
     */
    protected ArrayList _objOp = new ArrayList();
    /**
     * publicId and systemId are passed unchanged to every writeDocument call, so they must be set
     * before marshalling to affect the output.
     */
    protected String publicId = "";
    protected String systemId = "";
    /**
     * Formatting settings shared by the marshal overloads that take no format arguments. The value
     * stays null until _setOutputter or a _set* method runs, and a null value is passed straight
     * to writeDocument.
     */
    protected Outputter _outputter = null;

    public Op[] getOp() {
        // Returns a new array; edits to it do not change the list, though the Op objects are
        // shared.
        return (Op[]) _objOp.toArray(new Op[] {});
    }

    public void setOp(Op[] objArray) {
        // A null or empty array clears the current list in place.
        if(objArray == null || objArray.length == 0) {
            _objOp.clear();
        }
        else {
            // A fresh ArrayList copy replaces the list, so later writes to the caller's array are
            // not seen; null entries are copied but get no parent.
            _objOp = new ArrayList(Arrays.asList(objArray));
            for (int __i = 0; __i < objArray.length; __i++) {
                if (objArray[__i] != null) {
                    objArray[__i]._setParent(this);
                }
            }
        }
    }

    public Op getOp(int index_) {
        // An out-of-range index throws IndexOutOfBoundsException.
        return (Op) _objOp.get(index_);
    }

    public void setOp(int index_, Op obj) {
        // Null removes the entry at index_, shifting later Ops down, rather than storing null.
        if(obj == null) {
            removeOp(index_);
        }
        else {
            _objOp.set(index_, obj);
            obj._setParent(this);
        }
    }

    public int getOpCount() {
        return _objOp.size();
    }

    public boolean isNoOp() {
        return _objOp.size() == 0;
    }

    public List getOpList() {
        // A read-only view backed by the live list; later changes show through it.
        return Collections.unmodifiableList(_objOp);
    }

    public boolean addOp(Op obj) {
        // Null is refused with false, so this path never adds a null.
        if(obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objOp.add(obj);
    }

    public boolean addOp(Collection coOp) {
        if(coOp == null) {
            return false;
        }
        // Only XmlObject items receive the parent link, yet addAll appends every element of the
        // collection.
        for (Iterator __iter = coOp.iterator();__iter.hasNext();) {
            Object obj = __iter.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objOp.addAll(coOp);
    }

    public Op removeOp(int index_) {
        return (Op) _objOp.remove(index_);
    }

    public boolean removeOp(Op obj) {
        // Removes the first entry equal to obj, returning false if none matches.
        return _objOp.remove(obj);
    }

    public void clearOpList() {
        _objOp.clear();
    }

    public void marshal(OutputStream out) throws IOException {
        // A new Element tree is built on every call, so changes made since the last write are
        // included; the stored _outputter is used as it is, even when null.
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(OutputStream out, String indent) throws IOException {
        Element elem = marshal();
        // A new Outputter is built from indent for this call only; the stored _outputter is
        // neither used nor changed. The overloads below follow the same pattern with more
        // formatting choices.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(OutputStream out, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        // newlines, encoding, printEncoding and printDeclaration go to the Outputter constructor
        // unchanged.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
    }

    public void marshal(OutputStream out, Outputter outputter) throws IOException {
        Element elem = marshal();
        // The caller's outputter applies to this call only and is not stored.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(String fileName) throws IOException {
        Element elem = marshal();
        // Works like the stream variants, but XmlUtil writes to the file named by fileName.
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(String fileName, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(String fileName, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
    }

    public void marshal(String fileName, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File file) throws IOException {
        Element elem = marshal();
        // File target; formatting follows the same rules as the OutputStream overloads.
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(File file, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(File file, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
    }

    public void marshal(File file, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writer) throws IOException {
        Element elem = marshal();
        // Writer target; formatting follows the same rules as the other overloads.
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(Writer writer, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(Writer writer, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
    }

    public void marshal(Writer writer, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
    }

    public static RootInfo unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        // XmlUtil parses with the SAX parser class named by saxParserClass, using the given
        // validation flag and handlers. The root element it returns goes to unmarshal(Element),
        // which yields null if that element is null.
        Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(InputStream in, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        // DOM variant: the parser is named by domParserClass, and the method is declared to throw
        // DOMAdapterNotFoundException.
        Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(InputStream in) {
        // Uses XmlUtil's default parser setup; the overloads below offer the same forms for File,
        // file name, URL and Reader sources.
        return unmarshal(XmlUtil.getDocRootElement(in));
    }

    public static RootInfo unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(File file, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(File file) {
        return unmarshal(XmlUtil.getDocRootElement(file));
    }

    public static RootInfo unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(String fileName, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(String fileName) {
        return unmarshal(XmlUtil.getDocRootElement(fileName));
    }

    public static RootInfo unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(URL url) {
        return unmarshal(XmlUtil.getDocRootElement(url));
    }

    public static RootInfo unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }

    public static RootInfo unmarshal(Reader reader) {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    }

    public void _setOutputter(Outputter outputter) {
        // The stored outputter serves every marshal overload without format arguments; replacing
        // it discards settings made through the _set* methods.
        _outputter = outputter;
    }

    public Outputter _getOutputter() {
        // Returns the stored object itself, which may be null; changing it alters later marshal
        // output.
        return _outputter;
    }

    public void _setIndent(String indent) {
        // A default Outputter is created on first use. Each _set* call then changes one property
        // of that same object, so settings build up across calls.
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setIndent(indent);
    }

    public void _setIndentSize(int indentSize) {
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setIndentSize(indentSize);
    }

    public void _setNewlines(boolean newlines) {
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setNewlines(newlines);
    }

    public void _setEncoding(String encoding) {
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setEncoding(encoding);
    }

    public void _setPrintEncoding(boolean printEncoding) {
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setPrintEncoding(printEncoding);
    }

    public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
        if(_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setPrintXMLDeclaration(printXMLDeclaration);
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        // The value is read only when marshalling, so setting it after a write affects later
        // writes only.
        this.publicId = publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    //-- DOM marshaler
    public Element marshal() {
        // The root element has no attributes; it holds each non-null Op preceded by that Op's
        // comments, followed by the bottom comments.
        Element elem = new Element(get_TagName());
        for (Iterator __iter = _objOp.iterator(); __iter.hasNext();) {
            Op obj = (Op) __iter.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    //-- DOM unmarshaler
    public static RootInfo unmarshal(Element elem) {
        // Null input gives a null result instead of an empty RootInfo.
        if(elem == null) {
            return null;
        }

        RootInfo __objRootInfo = new RootInfo();

        // Collects comments seen since the last element; null when there were none.
        ArrayList __comments = null;
        for (Iterator __iter = elem.getChildObjects().iterator(); __iter.hasNext();) {
            Object __obj = __iter.next();
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
            }
            else if (__obj instanceof Element) {
                Element __e = (Element) __obj;
                String __name = __e.getName();
                // Only children named Op are read; other elements are skipped but still clear the
                // pending comments. Child objects that are neither Comment nor Element are ignored
                // without clearing them.
                if (__name.equals(Op._tagName)) {
                    Op __objOp = Op.unmarshal(__e);
                    __objRootInfo.addOp(__objOp);
                    // Comments directly before this Op become its comment list, which marshal()
                    // writes back just before it.
                    __objOp._unmarshalCommentList(__comments);
                }
                // Reset after every element, so a comment attaches only to the next element:
                // Comment A, Op X, Comment B gives A to X and B to the bottom list.
                __comments = null;
            }
        }
        // comments without siblings are assumed to be at the bottom
        __objRootInfo._unmarshalBottomCommentList(__comments);

        return __objRootInfo;
    }

    //-- Object methods
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();

        if (_objOp.size() == 0) {
            // A RootInfo with no Op yields one ElementError naming the Op class.
            errors.add(new ElementError(this, com.ai.appframe2.web.OpExecuteStyleXml.Op.class));
            if (firstError) {
                return errors;
            }
        }
        else {
            for (Iterator __iter = _objOp.iterator(); __iter.hasNext();) {
                Op obj = (Op) __iter.next();
                if (obj != null) {
                    // Each Op's result, null when it passed, is merged in; with firstError the
                    // loop stops once any error is recorded.
                    errors.add(obj.validate(firstError));
                    if (firstError && errors.size() > 0) {
                        return errors;
                    }
                }
            }
        }

        // Null rather than an empty list signals success, matching Op.validate.
        return errors.size() == 0 ? null : errors;
    }

    public List _getChildren() {
        List children = new ArrayList();
        if(_objOp != null && _objOp.size() > 0) {
            // The whole Op list is added as a single entry, not element by element; the result is
            // empty when there are no Ops.
            children.add(_objOp);
        }
        return children;
    }

    public String get_TagName() {
        // marshal() uses this static name as the root element name, and it is the only name
        // written for the root.
        return _tagName;
    }
}
