/*
 * Maps a ListDataSource XML element, which has a required ID attribute and an ordered list of
 * Parameter children, to and from Java objects. The add and set methods store Parameters and make
 * this object their parent. marshal() turns the object into an Element tree, and the many marshal
 * overloads write that tree to a stream, file name, File or Writer, using either the stored
 * Outputter or a freshly built one. The unmarshal overloads parse a source down to its root
 * Element and pass it to unmarshal(Element), which rebuilds the object and reattaches XML
 * comments. validate() requires at least one Parameter.
 */
package com.ai.appframe2.web.ListDataSourceXml;

import com.ai.appframe2.web.ParameterInterface;
import com.borland.xml.toolkit.Attribute;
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

public class ListDataSource extends XmlObject
{
  /**
   * Element name used when marshalling; it is public and not final, so reassigning it changes the
   * tag written by every instance.
   */
  public static String _tagName = "ListDataSource";
  /**
   * Declared as a required NMTOKEN with an empty default; its value is copied from and written to
   * the element's ID attribute.
   */
  public Attribute ID = new Attribute("ID", "NMTOKEN", "REQUIRED", "");
  /**
   * Holds the child Parameters in document order; setParameter(Parameter[]) and
   * addParameter(Collection) can store null entries, which marshal skips.
   */
  protected ArrayList _objParameter = new ArrayList();
  
  /**
   * Passed with systemId to XmlUtil.writeDocument by every marshal overload; both stay empty
   * strings until set.
   */
  protected String publicId = "";
  protected String systemId = "";
  /**
   * Formatting for the marshal overloads that take no indent or Outputter; stays null until
   * _setOutputter or one of the _set* formatting methods assigns it.
   */
  protected Outputter _outputter = null;
  
  public String getID()
  {
    return ID.getValue();
  }
  

  public void setID(String value_)
  {
    ID.setValue(value_);
  }
  


  public Parameter[] getParameter()
  {
    // Copies the list into a new array, so editing the returned array does not change this
    // object's children.
    return (Parameter[])_objParameter.toArray(new Parameter[0]);
  }
  
  public ParameterInterface[] getParameters()
  {
    // The copy is typed as Parameter[], which the cast accepts because Parameter implements
    // ParameterInterface.
    return (ParameterInterface[])_objParameter.toArray(new Parameter[0]);
  }
  

  public void setParameter(Parameter[] objArray)
  {
    // A null or empty array empties the current list in place rather than replacing it.
    if ((objArray == null) || (objArray.length == 0)) {
      _objParameter.clear();
      return;
    }
    // Replaces the list with a copy, so later edits to the caller's array are not seen; null
    // entries stay in the list but get no parent.
    _objParameter = new ArrayList(Arrays.asList(objArray));
    for (int i = 0; i < objArray.length; i++) {
      if (objArray[i] != null) {
        objArray[i]._setParent(this);
      }
    }
  }
  

  public Parameter getParameter(int index)
  {
    return (Parameter)_objParameter.get(index);
  }
  

  public void setParameter(int index, Parameter obj)
  {
    // Passing null removes the entry at index, shifting later entries down by one, instead of
    // storing null.
    if (obj == null) {
      removeParameter(index);
      return;
    }
    // Throws IndexOutOfBoundsException for an index outside 0..size-1, before any parent is set.
    _objParameter.set(index, obj);
    obj._setParent(this);
  }
  

  public int getParameterCount()
  {
    return _objParameter.size();
  }
  

  public boolean isNoParameter()
  {
    return _objParameter.size() == 0;
  }
  

  public List getParameterList()
  {
    // Read-only view over the live list: later adds and removes show through it, but calling add
    // or remove on the view throws UnsupportedOperationException.
    return Collections.unmodifiableList(_objParameter);
  }
  

  public boolean addParameter(Parameter obj)
  {
    // Null is rejected with false and never enters the list.
    if (obj == null) {
      return false;
    }
    obj._setParent(this);
    return _objParameter.add(obj);
  }
  

  public boolean addParameter(Collection coParameter)
  {
    if (coParameter == null) {
      return false;
    }
    Iterator it = coParameter.iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      // Only XmlObject entries get this object as their parent; addAll below still adds every
      // element, including nulls and other types.
      if ((obj != null) && ((obj instanceof XmlObject))) {
        ((XmlObject)obj)._setParent(this);
      }
    }
    return _objParameter.addAll(coParameter);
  }
  

  public Parameter removeParameter(int index)
  {
    // Throws IndexOutOfBoundsException for a bad index; later entries shift down by one.
    return (Parameter)_objParameter.remove(index);
  }
  

  public boolean removeParameter(Parameter obj)
  {
    // Removes the first entry equal to obj and reports whether one was found.
    return _objParameter.remove(obj);
  }
  

  public void clearParameterList()
  {
    _objParameter.clear();
  }
  
  public ListDataSource() {}
  
  public void marshal(OutputStream out)
    throws IOException
  {
    Element elem = marshal();
    // Uses the stored _outputter, which is null unless it was set earlier.
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), this._outputter);
  }
  
  public void marshal(OutputStream out, String indent)
    throws IOException
  {
    Element elem = marshal();
    // Builds a one-off Outputter from indent; the stored _outputter is neither used nor changed.
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }
  

  public void marshal(OutputStream out, String indent, String encoding)
    throws IOException
  {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }
  

  public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    throws IOException
  {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }
  
  public void marshal(OutputStream out, Outputter outputter)
    throws IOException
  {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }
  
  public void marshal(String fileName)
    throws IOException
  {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), this._outputter);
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
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), this._outputter);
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
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), this._outputter);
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
  
  public static ListDataSource unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    // Parses with the named SAX parser class and handlers and keeps only the root element; neither
    // this method nor unmarshal(Element) checks its tag name against _tagName.
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    

    return unmarshal(elem);
  }
  

  public static ListDataSource unmarshal(InputStream in, String domParserClass, boolean validation)
    throws DOMAdapterNotFoundException
  {
    // Same as above, but with a DOM parser class; XmlUtil's DOM path can throw
    // DOMAdapterNotFoundException.
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(InputStream in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    

    return unmarshal(elem);
  }
  

  public static ListDataSource unmarshal(File file, String domParserClass, boolean validation)
    throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(File file)
  {
    Element elem = XmlUtil.getDocRootElement(file);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    

    return unmarshal(elem);
  }
  

  public static ListDataSource unmarshal(String fileName, String domParserClass, boolean validation)
    throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(String fileName)
  {
    Element elem = XmlUtil.getDocRootElement(fileName);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    

    return unmarshal(elem);
  }
  

  public static ListDataSource unmarshal(URL url, String domParserClass, boolean validation)
    throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(URL url)
  {
    Element elem = XmlUtil.getDocRootElement(url);
    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    

    return unmarshal(elem);
  }
  
  public static ListDataSource unmarshal(Reader reader)
  {
    Element elem = XmlUtil.getDocRootElement(reader);
    return unmarshal(elem);
  }
  
  public void _setOutputter(Outputter outputter)
  {
    _outputter = outputter;
  }
  
  public Outputter _getOutputter()
  {
    return _outputter;
  }
  
  public void _setIndent(String indent)
  {
    // Creates a default Outputter on first use, so successive _set* calls build up settings on one
    // shared instance, which the plain marshal overloads then use.
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setIndent(indent);
  }
  
  public void _setIndentSize(int indentSize)
  {
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setIndentSize(indentSize);
  }
  
  public void _setNewlines(boolean newlines)
  {
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setNewlines(newlines);
  }
  
  public void _setEncoding(String encoding)
  {
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setEncoding(encoding);
  }
  
  public void _setPrintEncoding(boolean printEncoding)
  {
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setPrintEncoding(printEncoding);
  }
  
  public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
  {
    if (_outputter == null)
      _outputter = new Outputter();
    _outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }
  
  public String getPublicId() {
    return publicId;
  }
  
  public void setPublicId(String publicId) {
    this.publicId = publicId;
  }
  
  public String getSystemId() {
    return systemId;
  }
  
  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }
  


  public Element marshal()
  {
    // The tag comes from get_TagName(), which reads the static _tagName.
    Element elem = new Element(get_TagName());
    elem.addAttribute(ID.marshal());
    Iterator it1 = _objParameter.iterator();
    while (it1.hasNext()) {
      Parameter obj = (Parameter)it1.next();
      // Each Parameter's leading comments are written just before its element, so they are
      // restored to that Parameter by unmarshal.
      if (obj != null) {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }
    // Comments that followed the last child are written after all Parameters.
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }
  


  public static ListDataSource unmarshal(Element elem)
  {
    // A null element yields null instead of an empty object.
    if (elem == null) {
      return null;
    }
    ListDataSource __objListDataSource = new ListDataSource();
    if (__objListDataSource != null) {
      __objListDataSource.ID.setValue(elem.getAttribute("ID"));
    }
    // Comments are collected and attached to the next element; any left over go to the bottom list
    ArrayList __comments = null;
    Iterator it = elem.getChildObjects().iterator();
    while (it.hasNext()) {
      Object __obj = it.next();
      if ((__obj instanceof Comment)) {
        if (__comments == null) {
          __comments = new ArrayList(2);
        }
        __comments.add(__obj);
      } else if ((__obj instanceof Element)) {
        Element __e = (Element)__obj;
        String __name = __e.getName();
        // Only Parameter elements are kept; any other child element is dropped, and the reset
        // below drops the comments gathered before it. Example: children [c1, c2, Parameter A,
        // Other, c3] give A the comments c1 and c2, lose Other, and leave c3 for the bottom list.
        if (__name.equals(Parameter._tagName)) {
          Parameter __objParameter = Parameter.unmarshal(__e);
          __objListDataSource.addParameter(__objParameter);
          // Comments are attached after the add; __comments is null when no comment came before
          // this element.
          __objParameter._unmarshalCommentList(__comments);
        }
        __comments = null;
      }
    }
    // Only comments after the last child element reach this point; the value is null when there
    // were none.
    __objListDataSource._unmarshalBottomCommentList(__comments);
    
    return __objListDataSource;
  }
  
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    // At least one Parameter is required, so an empty list records an ElementError naming the
    // Parameter class.
    if (_objParameter.size() == 0) {
      errors.add(new ElementError(this, Parameter.class));
      if (firstError) {
        return errors;
      }
    } else {
      Iterator it1 = _objParameter.iterator();
      while (it1.hasNext()) {
        Parameter obj = (Parameter)it1.next();
        if (obj != null) {
          // Each non-null child's result is added; with firstError set, the loop stops as soon as
          // the list holds any entry.
          errors.add(obj.validate(firstError));
          if ((firstError) && (errors.size() > 0)) {
            return errors;
          }
        }
      }
    }
    // Returns null, not an empty list, when nothing was reported.
    return errors.size() == 0 ? null : errors;
  }
  

  public List _getChildren()
  {
    List children = new ArrayList();
    if ((_objParameter != null) && (_objParameter.size() > 0)) {
      // Adds the list itself as a single entry, not its elements; with no parameters the result is
      // an empty list.
      children.add(_objParameter);
    }
    return children;
  }
  
  public String get_TagName()
  {
    return _tagName;
  }
}
