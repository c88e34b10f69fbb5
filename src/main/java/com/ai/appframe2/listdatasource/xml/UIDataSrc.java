/*
 * Maps a UIDataSrc XML element to a Java object and back. The element carries three optional
 * attributes, at most one Name, Package and DataSet child each, and a list of Parameter children.
 * marshal() builds an Element tree, and the stream, file and writer overloads pass that tree to
 * XmlUtil.writeDocument along with the public and system ids and an Outputter. The static
 * unmarshal overloads parse a source into its root Element and delegate to unmarshal(Element),
 * which hands pending comments to the next recognised child. The setters and adders that accept a
 * child call _setParent(this) on it, and validate reports required children that are absent.
 */
package com.ai.appframe2.listdatasource.xml;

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

public class UIDataSrc extends XmlObject {
  /**
   * Both marshal (through get_TagName) and the parent-side matching of child names use this tag.
   * It is public, static and not final, so reassigning it changes the tag for every instance.
   */
  public static String _tagName = "UIDataSrc";

  /**
   * Each attribute descriptor is declared as an implied NMTOKEN with a default of "", and
   * unmarshal overwrites its value from the element.
   */
  public Attribute DisType = new Attribute("DisType", "NMTOKEN", "IMPLIED", "");

  public Attribute Type = new Attribute("Type", "NMTOKEN", "IMPLIED", "");

  public Attribute NeedCache = new Attribute("NeedCache", "NMTOKEN", "IMPLIED", "");

  protected Name _objName;

  protected Package _objPackage;

  protected DataSet _objDataSet;

  /**
   * Holds the Parameter children in document or insertion order. setParameter(Parameter[]) and
   * addParameter(Collection) can copy null entries in, and marshal and validate skip those
   * entries.
   */
  protected ArrayList _objParameter = new ArrayList();

  /**
   * Together with systemId, this is passed to every writeDocument call made by the marshal
   * overloads that write to a destination.
   */
  protected String publicId = "";

  protected String systemId = "";

  /**
   * Stays null until one of the _set* formatting methods creates it. The marshal overloads that
   * take no formatting arguments pass this field as it stands.
   */
  protected Outputter _outputter = null;

  public String getDisType() {
    return DisType.getValue();
  }

  public void setDisType(String value_) {
    DisType.setValue(value_);
  }

  public String getType() {
    return Type.getValue();
  }

  public void setType(String value_) {
    Type.setValue(value_);
  }

  public String getNeedCache() {
    return NeedCache.getValue();
  }

  public void setNeedCache(String value_) {
    NeedCache.setValue(value_);
  }

  public String getNameText() {
    return _objName == null ? null : _objName.getText();
  }

  /**
   * A null text removes the Name child, so marshal omits it and validate reports it as missing.
   * Otherwise the existing Name object is kept and only its text changes, and a new Name is
   * created only when none exists.
   */
  public void setNameText(String text) {
    if (text == null) {
      _objName = null;
    } else {
      if (_objName == null) {
        _objName = new Name();
      }
      _objName.setText(text);
      _objName._setParent(this);
    }
  }

  public Name getName() {
    return _objName;
  }

  public void setName(Name obj) {
    _objName = obj;
    if (obj == null)
      return;
    obj._setParent(this);
  }

  public String getPackageText() {
    return _objPackage == null ? null : _objPackage.getText();
  }

  /**
   * Same pattern as setNameText: null drops the Package child, and any other value reuses or
   * creates a Package and sets its text.
   */
  public void setPackageText(String text) {
    if (text == null) {
      _objPackage = null;
    } else {
      if (_objPackage == null) {
        _objPackage = new Package();
      }
      _objPackage.setText(text);
      _objPackage._setParent(this);
    }
  }

  public Package getPackage() {
    return _objPackage;
  }

  public void setPackage(Package obj) {
    _objPackage = obj;
    if (obj == null)
      return;
    obj._setParent(this);
  }

  public DataSet getDataSet() {
    return _objDataSet;
  }

  public void setDataSet(DataSet obj) {
    _objDataSet = obj;
    if (obj == null)
      return;
    obj._setParent(this);
  }

  /**
   * Returns a new array built from the list, so reordering the array does not affect this object,
   * although the Parameter objects themselves are shared.
   */
  public Parameter[] getParameter() {
    return (Parameter[]) _objParameter.toArray(new Parameter[0]);
  }

  /**
   * Null or empty input clears the current list in place. Any other input replaces the list with a
   * new ArrayList copied from the array, so later writes to the caller's array are not seen. A
   * view returned earlier by getParameterList still wraps the old list after such a replacement.
   */
  public void setParameter(Parameter[] objArray) {
    if (objArray == null || objArray.length == 0) {
      _objParameter.clear();
    } else {
      _objParameter = new ArrayList(Arrays.asList(objArray));
      for (int i = 0; i < objArray.length; i++) {
        if (objArray[i] != null)
          objArray[i]._setParent(this);
      }
    }
  }

  public Parameter getParameter(int index) {
    return (Parameter) _objParameter.get(index);
  }

  /**
   * Passing null removes the entry instead of storing null, so later entries shift down. For
   * example, setting index 1 of a three-item list to null leaves two items. ArrayList throws
   * IndexOutOfBoundsException for an index outside the list.
   */
  public void setParameter(int index, Parameter obj) {
    if (obj == null) {
      removeParameter(index);
    } else {
      _objParameter.set(index, obj);
      obj._setParent(this);
    }
  }

  public int getParameterCount() {
    return _objParameter.size();
  }

  public boolean isNoParameter() {
    return (_objParameter.size() == 0);
  }

  /**
   * The view is backed by the current list, so it reflects later adds and removes. Callers cannot
   * modify the list through it.
   */
  public List getParameterList() {
    return Collections.unmodifiableList(_objParameter);
  }

  /**
   * Null is rejected with false, so the list never gains a null through this method.
   */
  public boolean addParameter(Parameter obj) {
    if (obj == null)
      return false;
    obj._setParent(this);
    return _objParameter.add(obj);
  }

  /**
   * Only the elements that are XmlObjects are re-parented, but addAll still appends every element
   * of the collection, including nulls and objects of other types.
   */
  public boolean addParameter(Collection coParameter) {
    if (coParameter == null)
      return false;
    Iterator it = coParameter.iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj != null && obj instanceof XmlObject)
        ((XmlObject) obj)._setParent(this);
    }
    return _objParameter.addAll(coParameter);
  }

  /**
   * The removed Parameter keeps its parent reference, because no _setParent call is made on it.
   */
  public Parameter removeParameter(int index) {
    return (Parameter) _objParameter.remove(index);
  }

  public boolean removeParameter(Parameter obj) {
    return _objParameter.remove(obj);
  }

  public void clearParameterList() {
    _objParameter.clear();
  }

  /**
   * Formats with the shared _outputter field, so the output depends on any earlier _set* calls.
   */
  public void marshal(OutputStream out) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
  }

  /**
   * Builds a fresh Outputter for this call only, so the shared _outputter is left unchanged; the
   * other overloads that take formatting arguments do the same.
   */
  public void marshal(OutputStream out, String indent) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(OutputStream out, String indent, String encoding) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }

  public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding,
      boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration));
  }

  public void marshal(OutputStream out, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(String fileName) throws IOException {
    Element elem = marshal();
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

  public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding,
      boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration));
  }

  public void marshal(String fileName, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(File file) throws IOException {
    Element elem = marshal();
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

  public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding,
      boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration));
  }

  public void marshal(File file, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(Writer writer) throws IOException {
    Element elem = marshal();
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

  public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding,
      boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration));
  }

  public void marshal(Writer writer, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
  }

  /**
   * SAX-based parse, in which the caller chooses the parser class, validation and handlers.
   * XmlUtil returns the document root, which unmarshal(Element) then binds.
   */
  public static UIDataSrc unmarshal(InputStream in, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  /**
   * DOM-based parse; it throws DOMAdapterNotFoundException when the named DOM parser cannot be
   * adapted.
   */
  public static UIDataSrc unmarshal(InputStream in, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }

  /**
   * Uses XmlUtil's default parser settings.
   */
  public static UIDataSrc unmarshal(InputStream in) {
    return unmarshal(XmlUtil.getDocRootElement(in));
  }

  public static UIDataSrc unmarshal(File file, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(File file, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(File file) {
    return unmarshal(XmlUtil.getDocRootElement(file));
  }

  public static UIDataSrc unmarshal(String fileName, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(String fileName, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(String fileName) {
    return unmarshal(XmlUtil.getDocRootElement(fileName));
  }

  public static UIDataSrc unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(URL url) {
    return unmarshal(XmlUtil.getDocRootElement(url));
  }

  public static UIDataSrc unmarshal(Reader reader, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static UIDataSrc unmarshal(Reader reader) {
    return unmarshal(XmlUtil.getDocRootElement(reader));
  }

  public void _setOutputter(Outputter outputter) {
    _outputter = outputter;
  }

  public Outputter _getOutputter() {
    return _outputter;
  }

  /**
   * Creates the shared Outputter lazily, so consecutive _set* calls accumulate their settings on
   * one instance that the default marshal overloads then use.
   */
  public void _setIndent(String indent) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setIndent(indent);
  }

  public void _setIndentSize(int indentSize) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setIndentSize(indentSize);
  }

  public void _setNewlines(boolean newlines) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setNewlines(newlines);
  }

  public void _setEncoding(String encoding) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setEncoding(encoding);
  }

  public void _setPrintEncoding(boolean printEncoding) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setPrintEncoding(printEncoding);
  }

  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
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

  /**
   * Children are emitted in a fixed order: attributes, Name, Package, DataSet, then each Parameter
   * in list order. All three attributes are added whether or not they were set. Each child's
   * stored comment list goes immediately before that child, which matches how unmarshal reattaches
   * comments. The bottom comments come last.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());

    elem.addAttribute(((Attribute) DisType).marshal());

    elem.addAttribute(((Attribute) Type).marshal());

    elem.addAttribute(((Attribute) NeedCache).marshal());

    // -- marshal element content
    if (_objName != null) {
      elem.addComment(_objName._marshalCommentList());
      elem.addContent(_objName.marshal());
    }

    if (_objPackage != null) {
      elem.addComment(_objPackage._marshalCommentList());
      elem.addContent(_objPackage.marshal());
    }

    if (_objDataSet != null) {
      elem.addComment(_objDataSet._marshalCommentList());
      elem.addContent(_objDataSet.marshal());
    }

    Iterator it = _objParameter.iterator();
    while (it.hasNext()) {
      Parameter obj = (Parameter) it.next();
      if (obj != null) {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }

    // -- add trailing comments
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static UIDataSrc unmarshal(Element elem) {
    // A null element yields null rather than an empty object.
    if (elem == null)
      return null;

    UIDataSrc __objUIDataSrc = (UIDataSrc) new UIDataSrc();
    if (__objUIDataSrc != null) {
      __objUIDataSrc.DisType.setValue(elem.getAttribute("DisType"));

      __objUIDataSrc.Type.setValue(elem.getAttribute("Type"));

      __objUIDataSrc.NeedCache.setValue(elem.getAttribute("NeedCache"));

    }

    // -- get child objects
    java.util.ArrayList __comments = null;
    // Comment nodes collect in __comments until the next Element. A recognised child takes the
    // pending comments, and then the pending list is reset for every element, recognised or not,
    // so comments before an unknown element are dropped. Comments after the last element become
    // bottom comments. For example, comment A, then Name, then comments B and C gives A to Name
    // and makes B and C the bottom comments.
    Iterator it = elem.getChildObjects().iterator();
    while (it.hasNext()) {
      Object __obj = it.next();
      if (__obj instanceof Comment) {
        if (__comments == null) {
          __comments = new ArrayList(2);
        }
        __comments.add(__obj);
      } else if (__obj instanceof Element) {
        Element __e = (Element) __obj;
        String __name = __e.getName();
            
        // A repeated Name element replaces the earlier one through setName, so the last occurrence
        // wins; the same holds for Package and DataSet.
        if (__name.equals(Name._tagName)) {
          Name __objName = (Name) Name.unmarshal(__e);
          __objUIDataSrc.setName(__objName);
          __objName._unmarshalCommentList(__comments);

        }
            
        if (__name.equals(Package._tagName)) {
          Package __objPackage = (Package) Package.unmarshal(__e);
          __objUIDataSrc.setPackage(__objPackage);
          __objPackage._unmarshalCommentList(__comments);

        }
            
        if (__name.equals(DataSet._tagName)) {
          DataSet __objDataSet = (DataSet) DataSet.unmarshal(__e);
          __objUIDataSrc.setDataSet(__objDataSet);
          __objDataSet._unmarshalCommentList(__comments);

        }
            
        // Each Parameter element is appended in document order rather than replaced, so repeated
        // elements are all kept.
        if (__name.equals(Parameter._tagName)) {
          Parameter __objParameter = (Parameter) Parameter.unmarshal(__e);
          __objUIDataSrc.addParameter(__objParameter);
          __objParameter._unmarshalCommentList(__comments);

        }

        __comments = null;
      }
    }

    // -- process comments, if there are any
    __objUIDataSrc._unmarshalBottomCommentList(__comments);
    return __objUIDataSrc;
  }

  /**
   * Name, Package and DataSet are required, and at least one Parameter must be present. With
   * firstError true, the method returns as soon as a check group has added an error. With
   * firstError false, it collects every error.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if (_objName != null) {
      errors.add(_objName.validate(firstError));
    } else {
      errors.add(new ElementError(this, Name.class));
    }
    if (firstError && errors.size() > 0)
      return errors;
    if (_objPackage != null) {
      errors.add(_objPackage.validate(firstError));
    } else {
      errors.add(new ElementError(this, Package.class));
    }
    if (firstError && errors.size() > 0)
      return errors;
    if (_objDataSet != null) {
      errors.add(_objDataSet.validate(firstError));
    } else {
      errors.add(new ElementError(this, DataSet.class));
    }
    if (firstError && errors.size() > 0)
      return errors;
    // An empty list is an error, while null entries are skipped during the per-item checks. A list
    // that holds only nulls therefore passes the count check and adds no Parameter errors.
    if (_objParameter.size() == 0) {
      errors.add(new ElementError(this, Parameter.class));
      if (firstError)
        return errors;
    } else {
      Iterator it = _objParameter.iterator();
      while (it.hasNext()) {
        Parameter obj = (Parameter) it.next();
        if (obj != null) {
          errors.add(obj.validate(firstError));
          if (firstError && errors.size() > 0)
            return errors;
        }
      }
    }
    // Returns null rather than an empty ErrorList when nothing failed, so callers test for null to
    // detect success.
    return errors.size() == 0 ? null : errors;
  }

  /**
   * The Parameter list itself is added as a single entry, not its elements, so the result has at
   * most four entries. That entry is the live internal list.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objName != null)
      children.add(_objName);
    if (_objPackage != null)
      children.add(_objPackage);
    if (_objDataSet != null)
      children.add(_objDataSet);
    if (_objParameter != null && _objParameter.size() > 0)
      children.add(_objParameter);
    return children;
  }

  /**
   * marshal reads the element name from here, so it follows any change to the static _tagName.
   */
  public String get_TagName() {
    return _tagName;
  }
}
